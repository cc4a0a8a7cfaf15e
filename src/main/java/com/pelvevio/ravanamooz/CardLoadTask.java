/*
 * Fetches a JSON array of cards in the background and shows the result on the UI thread.
 * doInBackground fills activity.responseArray from CardMainActivity.todayReviewUrl when
 * MainActivity.networkStatus reports a connection. onPostExecute then parses that array with Gson
 * into the shared MainActivity.cards list, normalizes it, and writes a title and counts into
 * static CardMainActivity text views. fetchCards returns true in every case, so the display step
 * branches only on whether responseArray is non-null.
 */
package com.pelvevio.ravanamooz;

import android.os.AsyncTask;

import baseclass.HttpHandler;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CardLoadTask extends AsyncTask {
    final CardMainActivity activity;

    public CardLoadTask(CardMainActivity activity) {
        this.activity = activity;
    }
    /**
     * Offline, responseArray is left unchanged and true is still returned.
     */
    protected Boolean fetchCards(String... urls) {
        if (MainActivity.networkStatus.isConnected()) {
            HttpHandler httpHelper = new HttpHandler();
            // This writes the activity field from the background thread; showLoadedCards reads it
            // later on the UI thread in onPostExecute.
            activity.responseArray = httpHelper.getJsonArray(CardMainActivity.todayReviewUrl);
        }
        return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCards();
    }

    @Override
    protected void onPostExecute(Object o) {
        showLoadedCards((Boolean)o);
    }

    protected void showLoadedCards(Boolean result) {
        if (activity.responseArray != null) {


            // The old list object is emptied before the reference is replaced, so any other holder
            // of that object also sees it empty.
            MainActivity.cards.clear();
            Gson gson = new Gson();
            // The TypeToken subclass supplies the parameterized ArrayList<CARD> type that Gson
            // needs to build CARD objects rather than generic maps.
            Type listType = new CardListTypeToken(this).getType();
            MainActivity.cards = gson.fromJson(activity.responseArray.toString(), listType);
            // A first element with no Title is taken to mean the response holds no real cards, and
            // the whole list is dropped.
            if (MainActivity.cards.size() > 0) {
                if (MainActivity.cards.get(0).Title == null) {
                    MainActivity.cards.clear();
                }
            }

            for(CARD card : MainActivity.cards){

                if (card._Review != null) {
                    // A review object whose Ef is null is treated as absent and removed from its
                    // card.
                    if (card._Review.Ef == null) card._Review = null;
                }
            }


            // With no cards, one of three fixed messages is shown. The order matters: the chapter
            // case is tested first, then a status with zero new cards, and the else branch catches
            // everything left, including a null flashcardStatus.
            if(MainActivity.cards.size()==0) {
                // A chapter is selected, new cards exist, and activity.message is "true".
                if(CardMainActivity.chapterId>0 && CardMainActivity.flashcardStatus!=null && CardMainActivity.flashcardStatus.FL_New_Card>0
                        && activity.message.toLowerCase().trim().equals("true")){
                    MessageDialog.show(CardMainActivity.context,"کل کارت های این فصل مرور شده اند",true);
                    CardMainActivity.tvTitleCard.setText("کل کارت های این فصل مرور شده اند");
                    CardMainActivity.tvCurrentAll.setText("0");
                    CardMainActivity.tvCurrentRed.setText("0");
                    CardMainActivity.tvCurrentGreen.setText("0");
                }
                else if(CardMainActivity.flashcardStatus!=null && CardMainActivity.flashcardStatus.FL_New_Card==0){
                    MessageDialog.show(CardMainActivity.context,"کل کارت های این بسته مرور شده اند",true);
                    CardMainActivity.tvTitleCard.setText("کل کارت های این بسته مرور شده اند");
                    CardMainActivity.tvCurrentAll.setText("0");
                    CardMainActivity.tvCurrentRed.setText("0");
                    CardMainActivity.tvCurrentGreen.setText("0");
                }
                else {
                    MessageDialog.show(CardMainActivity.context,"شما مرور امروز خود را انجام داده اید",true);
                    CardMainActivity.tvTitleCard.setText("شما مرور امروز خود را انجام داده اید");
                    CardMainActivity.tvCurrentAll.setText("0");
                    CardMainActivity.tvCurrentRed.setText("0");
                    CardMainActivity.tvCurrentGreen.setText("0");
                }


            }
            else
            {
                CardMainActivity.tvTitleCard.setText("وضعیت امروز");
            }

            // Counts cards flagged _Isreview. For example, 10 cards with 3 flagged show 7 in the
            // all view, 3 in the red view and 0 in the green view.
            int reviewCount = 0;
            for (int i = 0; i < MainActivity.cards.size(); i++) {
                if (MainActivity.cards.get(i)._Isreview) reviewCount++;
            }

            // These writes replace the zeros set in the empty-list branches; with an empty list
            // they also give 0.
            CardMainActivity.tvCurrentAll.setText(String.valueOf(MainActivity.cards.size()-reviewCount));
            CardMainActivity.tvCurrentRed.setText(String.valueOf(reviewCount));
            CardMainActivity.tvCurrentGreen.setText("0");
        }
    }
}
