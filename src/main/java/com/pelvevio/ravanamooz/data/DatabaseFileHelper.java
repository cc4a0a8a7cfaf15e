/*
 * Makes sure the SQLite file the DAOs read exists at the owner's path by copying a bundled asset
 * of the same name there. prepareDatabase is the single entry point. It first probes the file
 * read-only. If the probe fails, it calls getReadableDatabase, which opens or creates a database
 * of that name in the app's own database directory. It then copies the asset when no file exists
 * yet at the owner's path, and closes both the helper and the shared connection. The helper reads
 * the owner's path fields and writes the owner's db field.
 */
package com.pelvevio.ravanamooz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DatabaseFileHelper extends SQLiteOpenHelper {

    final BaseDao owner;
    Context context;

    public DatabaseFileHelper(BaseDao owner,Context context) {
        super(context, owner.dbName, null, 1);
        this.owner = owner;
        this.context=context;
    }

    /**
     * Returns true when the file at the owner's path opens read-only; a SQLiteException leaves
     * owner.db null and yields false. The connection is closed right away, so this is only a
     * probe.
     */
    private boolean isDatabaseReady()  {
        try {
            owner.db = SQLiteDatabase.openDatabase(owner.databaseDir + owner.dbName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException sqlex) {
            }
        if (this.owner.db != null) this.owner.db.close();
        return (this.owner.db != null);
    }
    private void copyFromAssets() throws IOException {
        try
        {
            InputStream input = context.getAssets().open(owner.dbName);
            File dirPath=new File(owner.databaseDir);
            if (!dirPath.exists())
                dirPath.mkdirs();

            File f =new File(owner.databaseDir +owner.dbName);
            // An existing file is kept untouched, so the asset is copied only once even if it
            // later differs.
            if (!f.exists())
            {

                FileOutputStream output = new FileOutputStream(owner.databaseDir +owner.dbName);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; data moves in chunks of
                // up to 1024 bytes.
                while ((length=input.read(buffer))>0)
                    output.write(buffer, 0, length);

                output.flush();
                output.close();
             }
            input.close();
        }
        catch(Exception ex)
        {

            File dbFile =new File(owner.databaseDir +owner.dbName);

            boolean exists=dbFile.exists();
            }

    }

    @Override
    public void close() {
        if (owner.database!=null)
            owner.database.close();
        super.close();
    }

    public void prepareDatabase() throws IOException {

        if (!this.isDatabaseReady()) {
            this.getReadableDatabase();
        }
        try {
            this.copyFromAssets();
            this.close();
        } catch (IOException iex) {
            Log.e("Copying db", iex.getMessage());
            iex.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqldb) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqldb, int oldv, int newv) {
    }

}
