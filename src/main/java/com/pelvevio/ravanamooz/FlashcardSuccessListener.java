/*
 * Parses a flashcard JSON array with Gson and, when it holds real entries, stores the first one in
 * MainActivity.selectedFlashCard. onResponse delegates to handleFlashcards. An empty or title-less
 * result leaves selectedFlashCard unchanged and touches no UI.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

class FlashcardSuccessListener implements Response.Listener<JSONArray> {

    public void handleFlashcards(final JSONArray jsonData) {
        final Gson gson = new Gson();
        final Type flashcardListType = new FlashcardTypeToken(this).getType();
        List<FLASHCARD> flashcards = gson.fromJson(jsonData.toString(), flashcardListType);

        // Check if result is empty
        if (flashcards.size() > 0) {
            // A missing Title on the first element means no real flashcards came back.
            if (flashcards.get(0).Title == null) {
                flashcards.clear();
            }
        }

        if (flashcards.size() > 0) {
            // get the first flash card in the module
            MainActivity.selectedFlashCard = flashcards.get(0);
            // _Isorder arrives as text, and only a case-insensitive "true" sets Isorder. Otherwise
            // Isorder keeps whatever value Gson gave it.
            if (Boolean.parseBoolean(MainActivity.selectedFlashCard._Isorder))
                MainActivity.selectedFlashCard.Isorder = true;
        }
    }

    @Override
    public void onResponse(final JSONArray jsonData) {
        this.handleFlashcards(jsonData);
    }
}
