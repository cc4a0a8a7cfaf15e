package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

import com.pelvevio.ravanamooz.data.FlashcardDao;

/**
 * Dialog button that deletes the currently selected card if it is stored, then shows the download dialog.
 */
class RemoveCardListener implements DialogInterface.OnClickListener {

	final CardMainActivity activity;

	RemoveCardListener(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The delete runs only when getById finds the selected card. The download dialog is shown
		// whether or not anything was deleted.
		FlashcardDao localCardDao = new FlashcardDao(CardMainActivity.context);
		if (localCardDao != null && localCardDao.getById(MainActivity.selectedFlashCard.ID) != null)
        {
        	localCardDao.deleteByIds(String.valueOf(MainActivity.selectedFlashCard.ID));
        }
		activity.showDownloadDialog();
	}
}
