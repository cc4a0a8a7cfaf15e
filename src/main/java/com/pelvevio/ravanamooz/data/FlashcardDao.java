/*
 * Maps FLASHCARD objects to and from rows of the flashcard table in the shared SQLite file. Reads
 * build a query from selectColumns, open the file at getDatabasePath(), turn each cursor row into
 * a FLASHCARD with toFlashcard and then close the connection. Writes go through toValues. Each
 * database method catches its own exceptions, so a failed read gives null or an empty list and a
 * failed write returns normally.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashcardDao extends BaseDao {

    public FlashcardDao(Context con) {
        super(con);
    }

    /**
     * Column order here is the contract with toFlashcard, which reads by position 0 to 24; adding
     * or moving a column means changing both. distinct drops fully identical rows.
     */
    public String selectColumns = "SELECT distinct [id],[status],[datetime],[title],[summary],[text],[price],[picture],[fullprice],[isproduct],[isfile],[rate],[ratecount],[deleted],[isspecial],[priority],[filelike]," +
            "[filelink],[viewed],[lan],[weight],[bazarid],[authorid],[superauthor],[groupid]";

    /**
     * Every column is read as text and converted here. Flags are true for "1" or any casing of
     * "true" and false otherwise, including null; for example a stored 1 reads as "1" and gives
     * true. Integer.parseInt and Float.parseFloat throw on null or non-numeric text, which the
     * calling query turns into a null or empty result.
     */
    public FLASHCARD toFlashcard(Cursor cursor) {
        FLASHCARD flashcard = new FLASHCARD();

        flashcard.ID = Integer.parseInt(cursor.getString(0));
        flashcard.Status = "1".equals(cursor.getString(1)) || Boolean.parseBoolean(cursor.getString(1));
        flashcard.Datetime = cursor.getString(2);
        flashcard.Title = cursor.getString(3);
        flashcard.Summary = cursor.getString(4);
        flashcard.Text = cursor.getString(5);
        flashcard.Price = cursor.getString(6);
        flashcard.Picture = cursor.getString(7);
        flashcard.Fullprice = cursor.getString(8);
        flashcard.Isproduct = "1".equals(cursor.getString(9)) || Boolean.parseBoolean(cursor.getString(9));
        flashcard.Isfile = "1".equals(cursor.getString(10)) || Boolean.parseBoolean(cursor.getString(10));
        flashcard.Rate = Float.parseFloat(cursor.getString(11));
        flashcard.Ratecount = Integer.parseInt(cursor.getString(12));
        flashcard.Deleted = "1".equals(cursor.getString(13)) || Boolean.parseBoolean(cursor.getString(13));
        flashcard.Isspecial = "1".equals(cursor.getString(14)) || Boolean.parseBoolean(cursor.getString(14));
        flashcard.Priority = Integer.parseInt(cursor.getString(15));
        flashcard.Filelike = Integer.parseInt(cursor.getString(16));
        flashcard.Filelink = cursor.getString(17);
        flashcard.Viewed = Integer.parseInt(cursor.getString(18));
        flashcard.Lan = Integer.parseInt(cursor.getString(19));
        flashcard.Weight = cursor.getString(20);
        flashcard.Bazarid = cursor.getString(21);
        flashcard.Authorid = Integer.parseInt(cursor.getString(22));
        flashcard.Superauthor = Integer.parseInt(cursor.getString(23));
        flashcard.Groupid = Integer.parseInt(cursor.getString(24));

        // Every card built from the database has both of these set to true.
        flashcard._Offline = true;
        flashcard.Isorder = true;

        return flashcard;
    }


    /**
     * Keys must match the column names in selectColumns. Boolean fields are bound as 1 or 0, which
     * toFlashcard reads back as true or false.
     */
    public ContentValues toValues(FLASHCARD flashcard) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", flashcard.ID);
        contentValues.put("status", flashcard.Status);
        contentValues.put("datetime", flashcard.Datetime);
        contentValues.put("title", flashcard.Title);
        contentValues.put("summary", flashcard.Summary);
        contentValues.put("text", flashcard.Text);
        contentValues.put("price", flashcard.Price);
        contentValues.put("picture", flashcard.Picture);
        contentValues.put("fullprice", flashcard.Fullprice);
        contentValues.put("isproduct", flashcard.Isproduct);
        contentValues.put("isfile", flashcard.Isfile);
        contentValues.put("rate", flashcard.Rate);
        contentValues.put("ratecount", flashcard.Ratecount);
        contentValues.put("deleted", flashcard.Deleted);
        contentValues.put("isspecial", flashcard.Isspecial);
        contentValues.put("priority", flashcard.Priority);
        contentValues.put("filelike", flashcard.Filelike);
        contentValues.put("filelink", flashcard.Filelink);
        contentValues.put("viewed", flashcard.Viewed);
        contentValues.put("lan", flashcard.Lan);
        contentValues.put("weight", flashcard.Weight);
        contentValues.put("bazarid", flashcard.Bazarid);
        contentValues.put("authorid", flashcard.Authorid);
        contentValues.put("superauthor", flashcard.Superauthor);
        contentValues.put("groupid", flashcard.Groupid);

        return contentValues;
    }

    /**
     * Inserts each card in its own statement with no transaction. insert returns -1 for a rejected
     * row instead of throwing, and that result is ignored, so later cards are still attempted.
     */
    public void insertAll(List<FLASHCARD> listFLASHCARD) {
        try {
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            for (FLASHCARD flashcard : listFLASHCARD) {
                ContentValues flashcardValues = toValues(flashcard);
                database.insert("[flashcard]", null, flashcardValues);
            }
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first row with this id, or null when none matches or any step throws.
     */
    public FLASHCARD getById(int id) {
        FLASHCARD flashcard = null;

        try {
            String selectAll = selectColumns + "  FROM flashcard where id=?";
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = database.rawQuery(selectAll, new String[]{String.valueOf(id)});
            if (cursor.moveToFirst())
                flashcard = toFlashcard(cursor);

            cursor.close();
            database.close();
        } catch (Exception ex) {
        }

        return flashcard;
    }

    /**
     * Returns every row in cursor order; if any row fails to convert, the whole result is replaced
     * by an empty list rather than a partial one.
     */
    public List<FLASHCARD> getAll() {
        List<FLASHCARD> list = new ArrayList<>();
        try {
            list.clear();

            String selectAll = selectColumns + " FROM flashcard";

            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursor = database.rawQuery(selectAll, null);
            if (cursor.moveToFirst()) {
                do {
                    FLASHCARD flashcard = toFlashcard(cursor);
                    list.add(flashcard);
                } while (cursor.moveToNext());
            }

            cursor.close();
            database.close();

        } catch (Exception ex) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Takes ids as one comma-separated string and returns true in every case, even when nothing is
     * deleted or an exception occurs.
     */
    public boolean deleteByIds(String ids) {
        try {

            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

            // One placeholder per comma-separated piece: "3,7,9" gives "?,?,?" and the arguments
            // "3","7","9". An empty string still yields one empty argument.
            String args = TextUtils.join(",", Collections.nCopies(ids.split(",").length, "?"));
            String where = "id IN (" + args + ")";

            // Specify arguments in placeholder order.
            String[] whereArgs = ids.split(",");
            // Delete the rows.
            database.delete("[flashcard]", where, whereArgs);
            database.close();
        }
        catch (Exception ex) {
        }
        return true;
    }

    /**
     * Rewrites every column of the row whose id equals flashcard.ID, including id itself with the
     * same value; no row changes when that id is absent.
     */
    public void updateFlashcard(FLASHCARD flashcard) {
        try {
            ContentValues values = toValues(flashcard);
            database = SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
            database.update("[flashcard]", values, "id = ?", new String[]{String.valueOf(flashcard.ID)});
            database.close();
        } catch (Exception ex) {
        }
    }
}
