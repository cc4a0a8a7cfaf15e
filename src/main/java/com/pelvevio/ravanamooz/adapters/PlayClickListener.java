/*
 * Opens a flashcard for review. It stores the chosen flashcard and mode flags in static fields of
 * MainActivity, finishes the current screen, then starts CardMainActivity.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Intent;
import android.view.View;

import com.pelvevio.ravanamooz.CardMainActivity;
import com.pelvevio.ravanamooz.MainActivity;

class PlayClickListener implements View.OnClickListener {
	private final int position;
	final FlashcardAdapter adapter;

	PlayClickListener(FlashcardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MainActivity.selectedFlashCard = adapter.flashcards.get(position);
		
		// The flag is set on the list's own object, so the entry in the adapter's list changes
		// too.
		MainActivity.selectedFlashCard.Isorder = true;
		MainActivity.flashCardMode = true;
		
		adapter.activity.finish();
		adapter.activity.startActivity(new Intent(adapter.activity,CardMainActivity.class));
	}
}
