/*
 * Confirm handler for removing a flashcard's reviews. For an offline flashcard it first deletes
 * the local review rows by flashcard ID through ReviewDao. Then, in every case, it calls
 * removeReviews, shows a success message, reloads the user setting, rebinds the activity's view
 * and refreshes the status.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.data.ReviewDao;

class DeleteCardConfirmListener implements DialogInterface.OnClickListener {

    final CardMainActivity activity;

    DeleteCardConfirmListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (MainActivity.selectedFlashCard._Offline) {
            ReviewDao reviewDao = new ReviewDao(CardMainActivity.context);
            reviewDao.deleteByFlashcardIds(String.valueOf(MainActivity.selectedFlashCard.ID));
        }
        CardMainActivity.removeReviews();
        MessageDialog.show(CardMainActivity.context, "با موفقیت حذف شد", true);
        CardMainActivity.loadUserSetting();
        activity.bindItemView();
        CardMainActivity.refreshStatus();
    }
}
