/*
 * Stores and loads REVIEW records in the review table of the shared SQLite file. Lookups by card
 * id, by flashcard id or over the whole table build SQL from selectColumns and convert rows with
 * toReview; inserts and updates go through toValues. Because toReview fills an empty datetime from
 * reviewdate and toValues writes _Datetime, a read followed by updateReview persists that
 * fallback. Each database method catches exceptions from its work, which show up as null, an empty
 * list or no change.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvevio.ravanamooz.baseclass.REVIEW;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewDao extends BaseDao{

    public ReviewDao(Context con)
    {
        super(con);
    }

    /**
     * toReview reads these twelve columns by position 0 to 11, so the order here must stay in step
     * with it.
     */
    public String selectColumns = "SELECT distinct [id],[status],[datetime],[userid],[flashcardid],[cardid],[reviewcode],[reviewdate],[reviewstatus],[ef],[interval],[repeatation] ";

    /**
     * Flags are true for "1" or "true" in any case. Ef stays text, Interval is a float and the ids
     * and counts are ints, so null or non-numeric text in those columns throws.
     */
    public REVIEW toReview(Cursor cursor) {
        REVIEW  review = new REVIEW();

        review.ID = Integer.parseInt(cursor.getString(0));
        review.Status = "1".equals(cursor.getString(1)) || Boolean.parseBoolean(cursor.getString(1));
        review.Datetime = cursor.getString(2);
        review._Datetime = cursor.getString(2);
        review.Userid = Integer.parseInt(cursor.getString(3));
        review.Flashcardid = Integer.parseInt(cursor.getString(4));
        review.Cardid = Integer.parseInt(cursor.getString(5));
        review.Reviewcode = Integer.parseInt(cursor.getString(6));
        review.Reviewdate = cursor.getString(7);
        review._Reviewdate = cursor.getString(7);
        review.Reviewstatus = "1".equals(cursor.getString(8)) || Boolean.parseBoolean(cursor.getString(8));
        review.Ef = cursor.getString(9);
        review.Interval = Float.parseFloat(cursor.getString(10));
        review.Repeatation = Integer.parseInt(cursor.getString(11));


        // A null or empty datetime is replaced by reviewdate in both fields; for example datetime
        // "" with reviewdate R yields Datetime = _Datetime = R.
        if (("".equals(review.Datetime)) || (review.Datetime == null))
        {
            review.Datetime = review.Reviewdate;
            review._Datetime = review.Reviewdate;
        }
        return review;
    }

    public ContentValues toValues(REVIEW review) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", review.ID);
        contentValues.put("status", review.Status);
        // The stored datetime comes from _Datetime, not Datetime, so changes made only to Datetime
        // are not written.
        contentValues.put("datetime", review._Datetime);
        contentValues.put("userid", review.Userid);
        contentValues.put("flashcardid", review.Flashcardid);
        contentValues.put("cardid", review.Cardid);
        contentValues.put("reviewcode", review.Reviewcode);
        contentValues.put("reviewdate", review.Reviewdate);
        contentValues.put("reviewstatus", review.Reviewstatus);
        contentValues.put("ef", review.Ef);
        contentValues.put("interval", review.Interval);
        contentValues.put("repeatation", review.Repeatation);

        return contentValues;
    }

    public void insertAll(List<REVIEW> listReview)
    {
        try
        {
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            // All inserts of one call commit together when setTransactionSuccessful precedes
            // endTransaction.
            database.beginTransaction();
            for(REVIEW review: listReview)
            {
                ContentValues ReviewValues = toValues(review);
                database.insert("[review]", null, ReviewValues);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();

        }
        catch(Exception ex)
        {
            // Ending without marking success rolls back every insert made so far in this call.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Returns only the first matching row, or null when none matches or conversion fails.
     */
    public REVIEW getByCardId(int cardid)
    {
        REVIEW review=null;
        try
        {

            String selectAll = selectColumns + "  FROM [review] where cardid=?";
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursor = database.rawQuery(selectAll, new String[] {String.valueOf(cardid)});
            if (cursor.moveToFirst())
                review = toReview(cursor);
            cursor.close();
            database.close();
        }
        catch(Exception ex)
        {

        }
        return review;

    }

    public List<REVIEW> getAll()
    {
        List<REVIEW> list=new ArrayList<REVIEW>();
        try
        {
            list.clear();

            String selectAll = selectColumns + " FROM [review]";
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = database.rawQuery(selectAll,null);
            if (cursor.moveToFirst())
            {
                do
                {
                    REVIEW review = toReview(cursor);;
                    list.add(review);
                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();
        }
        catch(Exception ex)
        {
            // A failure on any row discards the rows already read and returns an empty list.
            list= new ArrayList<REVIEW>();
        }
        return list;
    }

    public List<REVIEW> getByFlashcardId(int flashcardid)
    {
        List<REVIEW> list=new ArrayList<REVIEW>();
        try
        {
            // Only rows whose reviewstatus equals '1' are returned; a row holding "true" would
            // pass toReview's flag test but is not selected here.
            String selectAll = selectColumns + "  FROM [review] where [flashcardid] = ? and [reviewstatus] = '1' ";
            database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursor = database.rawQuery(selectAll, new String[] {String.valueOf(flashcardid)});
            if (cursor.moveToFirst())
            {
                do
                {
                    REVIEW review = toReview(cursor);;
                    list.add(review);
                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();
        }
        catch(Exception ex)
        {
            list= new ArrayList<REVIEW>();
        }
        return list;
    }

    /**
     * Uses the same placeholder scheme as the flashcard deletion: "4,5" gives flashcardid IN
     * (?,?). Returns true in every case.
     */
    public boolean deleteByFlashcardIds(String ids) {
        try {

            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            String args = TextUtils.join(",", Collections.nCopies(ids.split(",").length, "?"));
            String where = "flashcardid IN (" + args + ")";

            // Specify arguments in placeholder order.
            String[] whereArgs = ids.split(",");
            // Delete the rows.
            database.delete("[review]", where, whereArgs);
            database.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return true;
    }

    public void updateReview(REVIEW review)
    {
        try {
            ContentValues values = toValues(review);
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Matches by id and rewrites every column, including datetime taken from _Datetime.
            database.update("[review]", values, "id = ?", new String[]{String.valueOf(review.ID)});
            database.close();
        }
        catch(Exception ex)
        {

        }
    }
}
