/*
 * Turns a Volley JSON array response into flashcard status objects with Gson and shows the first
 * one in the card activity's shared static state and counter views. onResponse casts the raw
 * response and hands it to updateCardStatus. That method then, for a logged-in user whose selected
 * flashcard has Isorder set, asks the activity to load today's reviews.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARDSTATUS;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class CardStatusListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so a response that is not a JSONArray fails here with a
        // ClassCastException.
        updateCardStatus((JSONArray) response);
    }

    public void updateCardStatus(JSONArray response) {
        ArrayList<FLASHCARDSTATUS> statusList = new ArrayList<FLASHCARDSTATUS>();
        Gson gson = new Gson();
        // A TypeToken subclass keeps the generic ArrayList<FLASHCARDSTATUS> type that a plain
        // class literal would lose to erasure.
        Type listType = new CardStatusTypeToken(this).getType();
        statusList = gson.fromJson(response.toString(), listType);
        // Only the first element is used; an empty array leaves the previous flashcardStatus and
        // the three text views as they were.
        if (statusList.size() > 0) {
            CardMainActivity.flashcardStatus = statusList.get(0);
            // String.valueOf turns each count into text; an int passed straight to setText would
            // be read as a resource id.
            CardMainActivity.instance.tvAllCard.setText(String.valueOf(CardMainActivity.flashcardStatus.FL_All_Card));
            CardMainActivity.instance.tvNewCard.setText(String.valueOf(CardMainActivity.flashcardStatus.FL_New_Card));
            CardMainActivity.instance.tvReviewCard.setText(String.valueOf(CardMainActivity.flashcardStatus.FL_Review_Card));
        }

        // This check runs whether or not a status was found, so an empty response can still
        // trigger the review load.
        if (MainActivity.isLoggedIn()) {
            if (MainActivity.selectedFlashCard.Isorder)
                CardMainActivity.instance.loadTodayReviews("false");
        }
    }
}
