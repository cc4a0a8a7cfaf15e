package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

import com.pelvevio.ravanamooz.data.FlashcardDao;

/**
 * Dialog button that deletes the currently selected card, then shows the download dialog.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Deletes by ID without checking the card is stored. The download dialog is shown either way.
	 */
	final CardMainActivity activity;
	private final FlashcardDao cache;

	DeleteConfirmListener(CardMainActivity activity, FlashcardDao cache) {
		this.activity = activity;
		this.cache = cache;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		cache.deleteByIds(String.valueOf(MainActivity.selectedFlashCard.ID));
		activity.showDownloadDialog();
	}
}
