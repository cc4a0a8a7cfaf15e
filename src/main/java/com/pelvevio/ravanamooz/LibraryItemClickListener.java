package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import baseclass.MessageDialog;

/**
 * Opens the home of a purchased flash card, as OrderItemClickListener does for the viewed list.
 */
class LibraryItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Opens the card only while online; offline it shows a message and changes no selection
		// or mode.
		if (MainActivity.networkStatus.isConnected()) {
			MainActivity.selectedFlashCard = LibraryActivity.purchasedFlashcards.get(position);
			// Only the exact text "true" sets Isorder; any other value leaves the flag as it was.
			if (MainActivity.selectedFlashCard._Isorder.equals("true"))
				MainActivity.selectedFlashCard.Isorder = true;
			MainActivity.flashCardMode = true;
			Intent intent = new Intent(LibraryActivity.instance, CardMainActivity.class);
			LibraryActivity.instance.startActivity(intent);
		} else {
			MessageDialog.showMessage(LibraryActivity.context, "ارتباط اینترنتی قطع می باشد", false);
		}
	}
}
