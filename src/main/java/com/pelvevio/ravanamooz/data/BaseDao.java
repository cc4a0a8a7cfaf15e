/*
 * Base for the table DAOs: it fixes where one SQLite file lives under external storage and, on
 * construction, has DatabaseFileHelper make sure that file is present. Subclasses open the file at
 * getDatabasePath() on each call, using the shared static connection, and close it before
 * returning.
 */
package com.pelvevio.ravanamooz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class BaseDao {

    protected static String  databaseDir  = Environment.getExternalStorageDirectory()+"/data/adringroup/app/narengi/databases/";
    Context context;
    protected final String dbName = "narengiDB.sqlite";
    protected final int dbVersion = 2;
    /**
     * One connection slot shared by every DAO instance and subclass; each query method reassigns
     * it.
     */
    public static SQLiteDatabase database;
    SQLiteDatabase db = null;
    protected String dbPath =  databaseDir + dbName;

    public BaseDao(Context con)
    {
        this.context=con;

        DatabaseFileHelper databaseFileHelper = new DatabaseFileHelper(this,con);
        try {
            databaseFileHelper.prepareDatabase();
        }
        catch(IOException ex) {
            Log.e("db mng", ex.getMessage());
            ex.printStackTrace();
        }
    }

    public String getDatabasePath()
    {
        dbPath =  databaseDir + dbName;
        return dbPath;
    }
}
