/*
 * Moves CHAPTER objects to and from the chapter table, opening and closing the database file
 * inside each method just as CardStore does. Reads build on selectSql and readChapter, and
 * getChaptersByFlashcard adds a card-count column. Writes go through toContentValues. Exceptions
 * are caught, so callers get an empty list or a quiet return.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvevio.ravanamooz.baseclass.CHAPTER;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterStore extends BaseDao {

	/*
	 * [chapter]
	 */
	public String selectSql = "SELECT distinct [chapter].[id],[chapter].[status],[chapter].[title]"
			+ ",[chapter].[flashcardid],[chapter].[row]";

	public ChapterStore(Context context) {
		super(context);
	}

	/**
	 * Read the current row from the result set into a [chapter] object
	 */
	public CHAPTER readChapter(Cursor cursor) {
		// Columns 0 to 4 follow selectSql. Column 5 is optional: a query without the card-count
		// column, or a non-numeric value there, leaves _Cardcount at 0 instead of failing the
		// read.
		CHAPTER item = new CHAPTER();
		item.ID = Integer.parseInt(cursor.getString(0));
		item.Status = "1".equals(cursor.getString(1)) || Boolean.parseBoolean(cursor.getString(1));
		item.Title = cursor.getString(2);
		item.Flashcardid = Integer.parseInt(cursor.getString(3));
		// Row is kept as text, unlike the int Row read for cards.
		item.Row = cursor.getString(4);
		try {
			item._Cardcount = Integer.parseInt(cursor.getString(5));
		} catch (Exception e) {
			item._Cardcount = 0;
		}
		return item;
	}

	/**
	 * Convert a [chapter] object to ContentValues
	 */

	public ContentValues toContentValues(CHAPTER item) {
		// _Cardcount is not written; it comes only from the count subquery.
		ContentValues cv = new ContentValues();
		cv.put("id", item.ID);
		cv.put("status", item.Status);
		cv.put("title", item.Title);
		cv.put("flashcardid", item.Flashcardid);
		cv.put("row", item.Row);
		return cv;
	}

	/*
	 * Insert Multi [chapter] object
	 */
	public void insertChapters(List<CHAPTER> items) {
		// Uses the same transaction pattern as card inserts: insert skips rejected rows, and an
		// exception rolls back the whole batch.
		try {
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			database.beginTransaction();

			for (CHAPTER item : items) {
				ContentValues cv = toContentValues(item);
				database.insert("[chapter]", null, cv);
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();

		} catch (Exception e) {
			database.endTransaction();
			database.close();
		}
	}

	/*
	 * [chapter]
	 */
	public List<CHAPTER> getChaptersByFlashcard(int flashcardid) {
		ArrayList<CHAPTER> result = new ArrayList<CHAPTER>();

		try {
			// The subquery counts every card row whose chapterid equals the chapter's id, whatever
			// that card's flashcardid or status; a chapter with 12 such rows gets _Cardcount 12.
			String query = selectSql
					+ ", (select count(*) from [CARD] where [card].[chapterid]=[chapter].[id]) as cardcount "
					+ " FROM chapter where [chapter].flashcardid = ?";

			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);

			Cursor cursor = database.rawQuery(query,
					new String[] { String.valueOf(flashcardid) });

			if (cursor.moveToFirst()) {
				do {
					CHAPTER item = readChapter(cursor);
					result.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// No chapters
			result = new ArrayList<CHAPTER>();
		}
		return result;
	}

	/**
	 * Delete the [chapter] objects of the given flashcard from the database.
	 */
	public boolean deleteByFlashcard(String flashcardids) {
		// Splits the comma-separated ids into one bound value each, so "4,9" deletes the chapters
		// of flashcards 4 and 9; the method returns true even if the delete failed.
		try {
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			// One placeholder per comma-separated id.
			database.delete("[chapter]", "flashcardid IN ("
					+ TextUtils.join(",", Collections.nCopies(flashcardids.split(",").length, "?")) + ")",
					flashcardids.split(","));
			database.close();
		} catch (Exception e) {
			e.getMessage();
		}
		return true;
	}
}
