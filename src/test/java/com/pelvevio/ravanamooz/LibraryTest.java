/*
 * Covers LibraryActivity's two lists. ListViewPlayProduct shows packages in the local database
 * (static flashcards), and ListViewBuyProduct shows packages bought on the server (static
 * purchasedFlashcards). Setup comes from StudySupport: storePackage writes a package's rows, whose
 * counts the tests then assert, and library() opens the screen. Tests follow each list into
 * CardMainActivity and check that a deletion removes only one package's rows and media. They also
 * check that a stored package with no cards brings up a delete-and-download-again offer.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;

/** The library's two lists, opening a package, deleting and repairing a stored one. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends StudySupport {

	/**
	 * Builds a fresh row view from the adapter for position, with no recycled view. Clicks on its
	 * buttons therefore reach the adapter's listeners without relying on screen layout.
	 */
	static View row(LibraryActivity library, int position) {
		AdapterView<?> list = library.findViewById(R.id.ListViewPlayProduct);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void libraryListsStoredAndBoughtPackagesAndEachOpensItsScreen() {
		logIn(DEMO);
		storePackage(2, false);
		LibraryActivity library = library();
		// Only package 2 was stored, so the stored list has one row. The bought list (package 1)
		// arrives separately and is waited for.
		assertEquals(1, ((AdapterView<?>) library.findViewById(R.id.ListViewPlayProduct)).getAdapter().getCount());
		assertEquals(2, LibraryActivity.flashcards.get(0).ID);
		waitUntil(() -> !LibraryActivity.purchasedFlashcards.isEmpty());
		AdapterView<?> bought = library.findViewById(R.id.ListViewBuyProduct);
		assertEquals(1, bought.getAdapter().getCount());
		assertEquals(1, LibraryActivity.purchasedFlashcards.get(0).ID);

		// a bought package opens online: its counters come from the server
		bought.performItemClick(null, 0, 0);
		// Opened from the bought list, the screen shows the server's title and the download
		// button, and its total count (12) only appears once the server replies.
		CardMainActivity online = (CardMainActivity) follow(library);
		assertEquals("۵۰۴ واژه ضروری انگلیسی", text(online, R.id.item_title));
		assertEquals(View.VISIBLE, online.findViewById(R.id.btnDownload).getVisibility());
		waitUntil(() -> text(online, R.id.tv_all_card).equals("12"));

		// a stored package opens offline from SQLite
		row(library, 0).findViewById(R.id.btn_review).performClick();
		assertTrue(library.isFinishing());
		CardMainActivity stored = (CardMainActivity) follow(library);
		assertEquals(2, MainActivity.selectedFlashCard.ID);
		assertEquals("مکالمه روزمره", text(stored, R.id.item_title));
		assertEquals("6 کارت", text(stored, R.id.item_author));
		assertEquals("6", text(stored, R.id.tv_all_card));
		assertEquals(View.GONE, stored.findViewById(R.id.btnDownload).getVisibility());
		assertEquals(View.VISIBLE, stored.findViewById(R.id.btnReview).getVisibility());
	}

	/** Two covers of stored packages that arrive together, as Picasso hands them over, each keep their own file. */
	@Test
	public void coversSavedInTheSameSecondKeepTheirOwnFiles() throws Exception {
		logIn(DEMO);
		storePackage(1, false);
		storePackage(2, false);
		LibraryActivity library = library();
		Object adapter = ((AdapterView<?>) library.findViewById(R.id.ListViewPlayProduct)).getAdapter();
		// The cover target is built by reflection from (adapter, row) and given the same bitmap
		// for rows 0 and 1 back to back. The assertions then require different Picture names, and
		// package 2's cover file must exist.
		Constructor<?> cover = Class.forName("com.pelvevio.ravanamooz.adapters.PictureSaveTarget")
				.getDeclaredConstructor(com.pelvevio.ravanamooz.adapters.FlashcardAdapter.class, int.class);
		cover.setAccessible(true);
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		for (int row = 0; row < 2; row++) ((Target) cover.newInstance(adapter, row)).onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
		FlashcardDao dao = new FlashcardDao(app());
		assertNotEquals(dao.getById(1).Picture, dao.getById(2).Picture);
		assertTrue(new File(Environment.getExternalStorageDirectory() + "/data/adringroup/app/narengi/data/" + dao.getById(2).Picture).exists());
	}

	@Test
	public void offlineTheLibraryOpensByItselfAndKeepsTheUser() {
		logIn(DEMO);
		storePackage(2, false);
		// Offline before opening, the library stays open when the back and view-other buttons are
		// pressed, and a bought item only shows the disconnection toast.
		offline();
		LibraryActivity library = library();
		assertEquals(1, LibraryActivity.flashcards.size());
		click(library, R.id.imgBtnToolbarBack);
		click(library, R.id.btnToolbarViewOther);
		assertFalse(library.isFinishing());
		waitUntil(() -> !LibraryActivity.purchasedFlashcards.isEmpty());
		((AdapterView<?>) library.findViewById(R.id.ListViewBuyProduct)).performItemClick(null, 0, 0);
		assertEquals("ارتباط اینترنتی قطع می باشد", lastToast());
		assertNull(shadowOf(library).getNextStartedActivity());
		online();
		// Once online again, back finishes the library.
		click(library, R.id.imgBtnToolbarBack);
		assertTrue(library.isFinishing());
	}

	@Test
	public void deletingAStoredPackageRemovesOnlyItsRowsAndFiles() throws Exception {
		logIn(DEMO);
		storePackage(1, true);
		storePackage(2, false);
		FlashcardDao dao = new FlashcardDao(app());
		FLASHCARD first = dao.getById(1);
		// Package 1 gets a cover file and two media files and package 2 one, so the deletion can
		// be checked to touch only package 1.
		first.Picture = "cover1.png"; // as a finished download leaves the cover
		dao.updateFlashcard(first);
		File cover = new File(Environment.getExternalStorageDirectory() + "/data/adringroup/app/narengi/data/cover1.png");
		File media1 = DownloadTest.mediaFolder(1), media2 = DownloadTest.mediaFolder(2);
		// The non-short-circuit & runs every mkdirs and createNewFile call, even after one returns
		// false, and still requires all of them to succeed.
		assertTrue(cover.getParentFile().mkdirs() & media1.mkdirs() & media2.mkdirs());
		assertTrue(cover.createNewFile() & new File(media1, "1.png").createNewFile() & new File(media1, "2.mp3").createNewFile()
				& new File(media2, "3.png").createNewFile());

		LibraryActivity library = library();
		row(library, 0).findViewById(R.id.btn_remove).performClick();
		assertEquals("فلش کارت از دیتابیس برنامه حذف شود؟", message());
		// Declining the confirmation keeps both packages and package 1's 12 cards.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, LibraryActivity.flashcards.size());
		assertEquals(12, rows("card", "flashcardid = 1"));

		row(library, 0).findViewById(R.id.btn_remove).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// After confirming, the sum is zero, so package 1 is gone from all four tables. Its cover
		// and media are removed too, while package 2 keeps its row, 6 cards, 2 chapters and media
		// file.
		assertEquals(0, rows("flashcard", "id = 1") + rows("card", "flashcardid = 1") + rows("review", "flashcardid = 1")
				+ rows("chapter", "flashcardid = 1"));
		assertFalse(cover.exists());
		assertEquals(0, media1.list().length);
		assertEquals(1, rows("flashcard", "id = 2"));
		assertEquals(6, rows("card", "flashcardid = 2"));
		assertEquals(2, rows("chapter", "flashcardid = 2"));
		assertEquals(1, media2.list().length);
		assertEquals(1, ((AdapterView<?>) library.findViewById(R.id.ListViewPlayProduct)).getAdapter().getCount());
		assertEquals(2, LibraryActivity.flashcards.get(0).ID);
	}

	@Test
	public void aStoredPackageWithoutCardsOffersToDeleteAndDownloadItAgain() {
		logIn(DEMO);
		// Only package 1's flashcard row is inserted, without cards, which is what triggers the
		// offer to delete and download it again.
		new FlashcardDao(app()).insertAll(serverList(FLASHCARD.class, "flashcard&id=1"));
		LibraryActivity library = library();
		storedPackage(library, 0);
		String offer = "این فلش کارت کامل دانلود نشده است، آیا میخواهید حذف و دوباره دانلود شود؟";
		assertEquals(offer, message());
		// Declining keeps the incomplete row. Accepting deletes it and opens the download dialog.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, rows("flashcard", "id = 1"));

		storedPackage(library, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, rows("flashcard", "id = 1"));
		latestDialog().findViewById(R.id.btnOkDownload).performClick();
		idle(1);
		// Even though the run ends with the no-space toast, the package row and its 12 cards are
		// back in the database.
		waitUntil(() -> DownloadTest.NO_SPACE.equals(lastToast()));
		assertEquals(1, rows("flashcard", "id = 1"));
		assertEquals(12, rows("card", "flashcardid = 1"));
	}
}
