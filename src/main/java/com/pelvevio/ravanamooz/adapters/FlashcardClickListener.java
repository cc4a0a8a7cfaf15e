/*
 * Click handler for a flashcard row. It records the chosen flashcard in MainActivity's static
 * state, turns on flashcard mode, closes the list screen and opens DetailBookActivity.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Intent;
import android.view.View;

import com.pelvevio.ravanamooz.DetailBookActivity;
import com.pelvevio.ravanamooz.MainActivity;

class FlashcardClickListener implements View.OnClickListener {
    final FlashcardListAdapter adapter;
    private final int position;

    FlashcardClickListener(FlashcardListAdapter flashcardAdapter, int pos) {
        adapter = flashcardAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // The choice reaches the next screen through static fields, so both must be set before
        // startActivity.
        MainActivity.selectedFlashCard = adapter.flashcards.get(position);
        MainActivity.flashCardMode = true;
        // finish only schedules the activity's end, so its context can still start the next screen
        // on the following line.
        adapter.activity.finish();
        adapter.context.startActivity(new Intent(adapter.context, DetailBookActivity.class));
    }
}
