/*
 * Handles a flashcard row's remove button by showing a yes/no dialog. The yes button passes the
 * same row position to DeleteConfirmListener, which does the deletion, and the no button goes to
 * CancelClickListener.
 */
package com.pelvevio.ravanamooz.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.pelvevio.ravanamooz.AppPreferences;
import com.pelvevio.ravanamooz.MainActivity;

class DeleteClickListener implements View.OnClickListener {
	private final int position;

    final FlashcardAdapter adapter;

	DeleteClickListener(FlashcardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		// The dialog cannot be dismissed with back or by tapping outside it, so one of the two
		// buttons must be chosen.
		builder.setCancelable(false);
		builder.setTitle("پیام");
		builder.setMessage("فلش کارت از دیتابیس برنامه حذف شود؟");

		builder.setPositiveButton("بله", new DeleteConfirmListener(this, position));
		builder.setNegativeButton("انصراف", new CancelClickListener(this));

		final AlertDialog alert = builder.create();
		alert.show();
		AppPreferences.styleDialog(alert, MainActivity.typeface, adapter.activity);
	}
}
