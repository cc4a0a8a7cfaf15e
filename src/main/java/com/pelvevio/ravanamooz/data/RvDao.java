/*
 * Reads, inserts and updates RV rows in the rv table through the shared connection. Unlike the
 * other DAOs it has no try/catch, so open, query or parse errors reach the caller.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevio.ravanamooz.baseclass.RV;

public class RvDao extends BaseDao{

    public RvDao(Context con)
    {
        super(con);
    }

    public String selectColumns = "SELECT rv.id,rv.issend,rv.updtime ";

    /**
     * Reads id, issend and updtime by position, matching selectColumns. Only id is parsed, so a
     * null or non-numeric id throws NumberFormatException.
     */
    public RV toRv(Cursor cursor) {
        RV rv = new RV();

        rv.ID = Integer.parseInt(cursor.getString(0));
        rv.Issend = cursor.getString(1);
        rv.Updtime = cursor.getString(2);

        return rv;
    }

    public ContentValues toValues(RV rv) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", rv.ID);
        contentValues.put("issend", rv.Issend);
        contentValues.put("updtime", rv.Updtime);

        return contentValues;
    }

    public void insertRv(RV rv)
    {
        database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

        // A null rv still opens and closes the file but writes nothing.
        if (rv!=null) {
            ContentValues rvValues = toValues(rv);
            database.insert("rv", null, rvValues);
        }
        database.close();
    }

    public RV getById(int id) {
        RV rv = null;
        String selectAll = selectColumns + "  FROM rv where id=?";
        database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
      Cursor  cursor = database.rawQuery(selectAll, new String[]{String.valueOf(id)});
        // Returns null when no row has this id.
        if (cursor.moveToFirst())
            rv = toRv(cursor);

        cursor.close();
        database.close();

        return rv;
    }

    /**
     * A null rv throws in toValues before the file is opened.
     */
    public void updateRv(RV rv)
    {
        ContentValues values = toValues(rv);
        database =  SQLiteDatabase.openDatabase(getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        database.update("rv", values, "id = ?", new String[] {String.valueOf(rv.ID)});
        database.close();

    }
}
