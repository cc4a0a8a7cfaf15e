/*
 * Confirm handler for a filter dialog. It checks the review-count field, maps the chosen spinner
 * position to a chapter ID, and stores both in the static CardMainActivity.userSetting. It then
 * saves the setting, closes the dialog and reloads reviews with "false".
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.baseclass.USERSETTING;

class FilterDialogConfirmListener implements View.OnClickListener {

    final CardMainActivity activity;
    private final View view;
    private final AlertDialog dialog;

    FilterDialogConfirmListener(CardMainActivity activity,View view,AlertDialog dialog) {
        this.activity = activity;
        this.view=view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText edCount = (EditText)view.findViewById(R.id.edFilterReviewCount);
        // Only non-empty input goes on; the count is stored as its raw text and is not parsed as a
        // number.
        if (edCount.getText().toString().length() > 0) {
            Spinner spinner = (Spinner) view.findViewById(R.id.spinnerChapter);
            try {
                // Spinner position indexes chapters directly, with position 0 as the ID-0
                // placeholder. If the lookup throws, for example get(-1) when nothing is selected,
                // chapterId keeps its earlier value.
                CardMainActivity.chapterId = CardMainActivity.chapters.get(spinner.getSelectedItemPosition()).ID;
            } catch (Exception ex) {

            }
            // A missing setting is created here, so both branches leave userSetting holding the
            // same count and chapter.
            if (CardMainActivity.userSetting == null) {
                CardMainActivity.userSetting = new USERSETTING();
                CardMainActivity.userSetting.Cardcount = edCount.getText().toString();
                CardMainActivity.userSetting.Chapterid = CardMainActivity.chapterId;
            } else {
                CardMainActivity.userSetting.Cardcount = edCount.getText().toString();
                CardMainActivity.userSetting.Chapterid = CardMainActivity.chapterId;

            }
            CardMainActivity.saveUserSetting(edCount.getText().toString());

            dialog.dismiss();
            activity.loadTodayReviews("false");
        } else {
            // On empty input the dialog stays open, because dismiss is not called on this path.
            MessageDialog.show(CardMainActivity.context, "مقدار نمی تواند خالی باشد", false);
        }
    }
}
