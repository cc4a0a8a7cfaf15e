/*
 * Moves CARD objects to and from the card table of the SQLite file at getDatabasePath(). Each
 * method opens the database into the inherited database field, runs its work and closes it again.
 * Queries append their own FROM and WHERE text to selectSql and turn rows into CARD objects
 * through readCard, while writes build columns through toContentValues. Exceptions are caught
 * inside each method, so reads fall back to null or an empty list and writes return quietly.
 */
package com.pelvevio.ravanamooz.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvevio.ravanamooz.baseclass.CARD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CardStore extends BaseDao {

	/*
	 * [CARD]
	 */
	public String selectSql = "SELECT distinct [id],[status],[datetime]"
			+ ",[title],[textfront],[textback],[textsample]"
			+ ",[picture],[rate],[ratecount]"
			+ ",[row],[flashcardid],[difficulty],[priority],[chapterid]";

	public CardStore(Context context) {
		super(context);
	}

	/**
	 * Read the current row from the result set into a [CARD] object
	 */
	public CARD readCard(Cursor cursor) {
		// Column indexes 0 to 14 follow the order of selectSql, so changing that list means
		// changing these indexes too. Numeric columns are read as text and parsed, so a null or
		// non-numeric value throws, and the calling methods catch that.
		CARD item = new CARD();
		item.ID = Integer.parseInt(cursor.getString(0));
		// Accepts either "1" or a case-insensitive "true", so a status stored as 1 and one stored
		// as true both read as true, while "0" reads as false.
		item.Status = "1".equals(cursor.getString(1)) || Boolean.parseBoolean(cursor.getString(1));
		item.Datetime = cursor.getString(2);
		item.Title = cursor.getString(3);
		item.Textfront = cursor.getString(4);
		item.Textback = cursor.getString(5);
		item.Textsample = cursor.getString(6);
		item.Picture = cursor.getString(7);
		item.Rate = Float.parseFloat(cursor.getString(8));
		item.Ratecount = Integer.parseInt(cursor.getString(9));
		item.Row = Integer.parseInt(cursor.getString(10));
		item.Flashcardid = Integer.parseInt(cursor.getString(11));
		item.Difficulty = Integer.parseInt(cursor.getString(12));
		item.Priority = Integer.parseInt(cursor.getString(13));
		item.Chapterid = Integer.parseInt(cursor.getString(14));
		return item;
	}

	/**
	 * Convert a [CARD] object to ContentValues
	 */

	public ContentValues toContentValues(CARD item) {
		// Keys match the selectSql column names, and id is included so each row keeps the card's
		// own ID; underscore-prefixed fields are not stored.
		ContentValues cv = new ContentValues();
		cv.put("id", item.ID);
		cv.put("status", item.Status);
		cv.put("datetime", item.Datetime);
		cv.put("title", item.Title);
		cv.put("textfront", item.Textfront);
		cv.put("textback", item.Textback);
		cv.put("textsample", item.Textsample);
		cv.put("picture", item.Picture);
		cv.put("rate", item.Rate);
		cv.put("ratecount", item.Ratecount);
		cv.put("row", item.Row);
		cv.put("flashcardid", item.Flashcardid);
		cv.put("difficulty", item.Difficulty);
		cv.put("priority", item.Priority);
		cv.put("chapterid", item.Chapterid);
		return cv;
	}

	/*
	 * Insert Multi [CARD] object
	 */
	public void insertCards(List<CARD> items) {
		// All inserts share one transaction. SQLiteDatabase.insert returns -1 instead of throwing
		// when a row is rejected, for example a duplicate id, so that row is skipped and the rest
		// still commit.
		try {
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			database.beginTransaction();

			for (CARD item : items) {
				ContentValues cv = toContentValues(item);
				database.insert("[card]", null, cv);
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			database.close();

		} catch (Exception e) {
			// Ending without setTransactionSuccessful rolls back every insert made before the
			// failure.
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * Load the [CARD] object with the given id, or null if there is none.
	 */
	public CARD getCard(int id) {
		// Stays null when no row has the id or the query fails.
		CARD result = null;

		try {
			String whereClause = "  FROM card where id=?";
			String query = selectSql + whereClause;
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = database.rawQuery(
					query,
					new String[] { String.valueOf(id) });
			if (cursor.moveToFirst()) {
				result = readCard(cursor);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// No cards
		}
		return result;
	}

	/*
	 * [CARD]
	 */
	public List<CARD> getCardsByFlashcard(int flashcardid) {
		// There is no ORDER BY, so rows come back in the order SQLite chooses; an empty result or
		// an error gives an empty list, never null.
		ArrayList<CARD> result = new ArrayList<CARD>();

		try {
			String query = selectSql + " "
					+ " FROM card where flashcardid = ?";

			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = database.rawQuery(
					query,
					new String[] { String.valueOf(flashcardid) });

			if (cursor.moveToFirst()) {
				do {
					CARD item = readCard(cursor);
					result.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			// No cards
			result = new ArrayList<CARD>();
		}
		return result;
	}

	/*
	 * [CARD]
	 */
	public List<CARD> getDueCards(int flashcardid) {
		// Keeps the flashcard's cards except those whose id has a REVIEW row with the same
		// flashcardid, reviewstatus '1' and a datetime different from today's string; results are
		// sorted by chapterid, then row, then id.
		ArrayList<CARD> result = new ArrayList<CARD>();

		try {
			String query = selectSql
					+ " "
					+ " FROM card where flashcardid = ? "
					+ " and [id] not in (select [cardid] from [REVIEW] where [flashcardid] = ? and [datetime] != ? and [reviewstatus] = '1' ) "
					+ "order by  [CARD].[chapterid] asc,[row] asc,[id] asc ";

			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			// Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded, so month 3,
			// day 5 gives year-3-5. The != test compares text, so it only equals stored datetimes
			// written in the same unpadded form.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String todaydate = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(day);

			// Arguments bind to the three ? marks in order: the flashcard id twice, once for card
			// and once for REVIEW, then today's date.
			Cursor cursor = database.rawQuery(
					query,
					new String[] { String.valueOf(flashcardid), String.valueOf(flashcardid), todaydate });

			if (cursor.moveToFirst()) {
				do {
					CARD item = readCard(cursor);
					result.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();

		} catch (Exception e) {
			// No cards
			result = new ArrayList<CARD>();
		}
		return result;
	}

	/**
	 * Delete the [CARD] objects of the given flashcard from the database.
	 */
	public boolean deleteByFlashcard(String flashcardids) {
		// flashcardids is a comma-separated list: "3,7" splits into two values, builds flashcardid
		// IN (?,?) and binds 3 and 7.
		try {
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);

			// One placeholder per comma-separated id.
			database.delete("[card]", "flashcardid IN ("
					+ TextUtils.join(",", Collections.nCopies(flashcardids.split(",").length, "?")) + ")",
					flashcardids.split(","));

			database.close();
		} catch (Exception e) {
			e.getMessage();
		}
		// Returns true even if opening or deleting failed, so the result does not tell whether any
		// rows were removed.
		return true;
	}

	/*
	 * [CARD]
	 */
	public void updateCard(CARD item) {
		// Overwrites every stored column of the row whose id equals item.ID; if no row matches,
		// nothing changes and no error surfaces.
		try {
			ContentValues cv = toContentValues(item);
			database = SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
			database.update("[card]", cv, "id = ?",
					new String[] { String.valueOf(item.ID) });
			database.close();
		} catch (Exception e) {
		}
	}

}
