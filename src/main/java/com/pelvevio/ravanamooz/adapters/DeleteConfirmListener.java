/*
 * Deletes one flashcard once the user confirms. It removes the flashcard's records from four data
 * stores by ID, deletes its stored picture file, asks the library screen to reload, and empties
 * the flashcard's media directory. Each step looks the flashcard up in the adapter's list at the
 * stored position, and this code never changes that list, so the list must still hold the item
 * when the button is pressed.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.DialogInterface;
import android.os.Environment;

import com.pelvevio.ravanamooz.AppPreferences;
import com.pelvevio.ravanamooz.LibraryActivity;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ChapterStore;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.ReviewDao;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	private final int position;

	DeleteConfirmListener(DeleteClickListener parent, int position) {
				this.parent = parent;
				this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FlashcardDao flashcardDao = new FlashcardDao(parent.adapter.context);
		CardStore cardStore = new CardStore(parent.adapter.context);
		ReviewDao reviewDao = new ReviewDao(parent.adapter.context);
		ChapterStore chapterStore = new ChapterStore(parent.adapter.context);

		if (flashcardDao != null) {
			// Each store receives the ID as a decimal string, so ID 42 becomes "42".
			flashcardDao.deleteByIds(String.valueOf(parent.adapter.flashcards.get(position).ID));
			cardStore.deleteByFlashcard(String.valueOf(parent.adapter.flashcards.get(position).ID));
			reviewDao.deleteByFlashcardIds(String
					.valueOf(parent.adapter.flashcards.get(position).ID));
			chapterStore.deleteByFlashcard(String.valueOf(parent.adapter.flashcards.get(position).ID));
			// Any exception in the file steps is swallowed. The database rows are already gone by
			// then, and the steps after the failure are skipped, including the reload if it has
			// not run yet.
			try {

				String filePath = Environment.getExternalStorageDirectory()
						.toString() + "/data/adringroup/app/narengi/data/";

				File directory = new File(filePath);

				File file = new File(directory,
						parent.adapter.flashcards.get(position).Picture);
				if (file.exists()) {
					file.delete();
				}
				if (LibraryActivity.instance != null)
					LibraryActivity.reloadFlashcards();

				File externalStorage = Environment.getExternalStorageDirectory();
                AppPreferences appUtils = new AppPreferences();
				String cardDir = externalStorage.getAbsolutePath() + appUtils.getMediaFolder();

				// With ID 42 the path is the storage root, then the media folder, then "/42/".
				// Only the files directly inside it are deleted, and the directory itself is kept.
				cardDir += "/" + parent.adapter.flashcards.get(position).ID + "/";

				File f = new File(cardDir);
				if (f.isDirectory()) {
					String fileNames[] = f.list();
					for (int i = 0; i < fileNames.length; i++) {
						File file2 = new File(f, fileNames[i]);
						file2.delete();
					}
				}
			} catch (Exception err) {

			}
		}
	}
}
