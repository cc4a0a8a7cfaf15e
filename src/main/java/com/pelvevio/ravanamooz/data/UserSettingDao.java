/*
 * Persists USERSETTING records in the usersetting table of the shared SQLite file. insertAll adds
 * them, getByFlashcardId loads all settings for one flashcard and updateUserSetting rewrites one
 * by id. toUserSetting and toValues convert between cursor rows and objects, and each database
 * method catches its own exceptions.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevio.ravanamooz.baseclass.USERSETTING;

import java.util.ArrayList;
import java.util.List;

public class UserSettingDao extends BaseDao{

    public UserSettingDao(Context con)
    {
        super(con);
    }

    /**
     * Order must match toUserSetting, which reads positions 0 to 6.
     */
    public String selectColumns = "SELECT distinct [id],[status],[userid],[cardcount],[isreviewagain],[chapterid],[flashcardid]";

    /**
     * Flags are true for "1" or any casing of "true". Cardcount stays text while the ids are
     * parsed as ints and throw on null or non-numeric text.
     */
    public USERSETTING toUserSetting(Cursor cursor)
    {
        USERSETTING usersetting = new USERSETTING();

        usersetting.ID = Integer.parseInt(cursor.getString(0));
        usersetting.Status = "1".equals(cursor.getString(1)) || Boolean.parseBoolean(cursor.getString(1));
        usersetting.Userid = Integer.parseInt(cursor.getString(2));
        usersetting.Cardcount = cursor.getString(3);
        usersetting.Isreviewagain = "1".equals(cursor.getString(4)) || Boolean.parseBoolean(cursor.getString(4));
        usersetting.Chapterid = Integer.parseInt(cursor.getString(5));
        usersetting.Flashcardid = Integer.parseInt(cursor.getString(6));

        return usersetting;
    }

    /**
     * Booleans are bound as 1 or 0, which toUserSetting reads back as true and false.
     */
    public ContentValues toValues(USERSETTING usersetting)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id",usersetting.ID);
        contentValues.put("status", usersetting.Status);
        contentValues.put("userid", usersetting.Userid);
        contentValues.put("cardcount", usersetting.Cardcount);
        contentValues.put("isreviewagain", usersetting.Isreviewagain);
        contentValues.put("chapterid", usersetting.Chapterid);
        contentValues.put("flashcardid", usersetting.Flashcardid);

        return contentValues;
    }

    public void insertAll(List<USERSETTING> listUserSetting)
    {
        try
        {
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            // Each row is its own insert without a transaction. A rejected row makes insert return
            // -1, which is ignored, and the loop goes on.
            for(USERSETTING usersetting: listUserSetting)
            {
                ContentValues values = toValues(usersetting);
                database.insert("[usersetting]", null, values);
            }
            database.close();
        }
        catch(Exception ex)
        {
        }

    }

    /**
     * Returns every setting with this flashcardid, or an empty list when none match or any row
     * fails to convert.
     */
    public List<USERSETTING> getByFlashcardId(int flashcardid)
    {
        List<USERSETTING> list=new ArrayList<USERSETTING>();
        try
        {
            String selectAll = selectColumns + "  FROM [usersetting] where [flashcardid] = ?";
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = database.rawQuery(selectAll, new String[] {String.valueOf(flashcardid)});
            if (cursor.moveToFirst())
            {
                do
                {
                    USERSETTING userSetting = toUserSetting(cursor);;
                    list.add(userSetting);
                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();
        }
        catch(Exception ex)
        {
            list= new ArrayList<USERSETTING>();
        }
        return list;
    }

    public void updateUserSetting(USERSETTING userSetting)
    {
        try
        {
            ContentValues values = toValues(userSetting);
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Only the row whose id equals userSetting.ID is changed; when no row has that id,
            // nothing is written.
            database.update("[usersetting]", values, "id = ?", new String[] {String.valueOf(userSetting.ID)});
            database.close();
        }
        catch(Exception ex)
        {

        }
    }
}
