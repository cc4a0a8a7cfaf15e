/*
 * Writes GROUP objects into the group table and empties it, using the shared connection from
 * BaseDao. toValues names the columns, and insertAll and deleteAll catch and discard every
 * exception.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevio.ravanamooz.baseclass.GROUP;

import java.util.List;

public class GroupDao extends BaseDao{

    public GroupDao(Context con)
    {
        super(con);
    }

    public String selectColumns = "SELECT distinct [id],[status],[title],[picture],[groupid],[priority]";

    public ContentValues toValues(GROUP group) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",group.ID);
        contentValues.put("status",group.Status);
        contentValues.put("title",group.Title);
        contentValues.put("picture",group.Picture);
        contentValues.put("groupid",group.Groupid);
        contentValues.put("priority",group.Priority);

        return contentValues;
    }

    public void insertAll(List<GROUP> listGroup)
    {
        try
        {
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

                 for(GROUP group: listGroup)
                {
                    ContentValues groupValues = toValues(group);
                    // The table name is bracket-quoted because GROUP is an SQL keyword; each row
                    // is inserted separately with no transaction.
                    database.insert("[group]", null, groupValues);
                }
                database.close();
             }
        catch(Exception ex)
        {
        }
    }

    public void deleteAll()
    {
        try
        {
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // The where clause id = id is true for every row with a non-null id, so this clears
            // all such rows.
            database.delete("[group]", "id = id", null);
            database.close();
        }
        catch(Exception ex)
        {

        }
    }
}
