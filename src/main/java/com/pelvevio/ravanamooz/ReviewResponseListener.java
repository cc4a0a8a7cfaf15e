/*
 * Handles the server's reply to saving a reviewed card and, when that card was the last one, tells
 * the user the review is over with a dialog that leads back to CardMainActivity.
 */
package com.pelvevio.ravanamooz;

import android.app.AlertDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReviewResponseListener implements Response.Listener {
    final ReviewActivity activity;
    /**
     * Compared with MainActivity.cards.size() to detect the last card.
     */
    private final int position;
    /**
     * Chooses the closing text: true shows the saved message, false the completion message.
     */
    private final boolean saved;

    ReviewResponseListener(ReviewActivity activity, int position, boolean saved) {
        this.activity = activity;
        this.position = position;
        this.saved = saved;
    }

    @Override
    public void onResponse(Object ob) {
        handleReview((JSONArray) ob);
    }

    public void handleReview(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {

                JSONObject jsonObject = array.getJSONObject(i);

                boolean isRegistered = jsonObject.getString("result").equals("True");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the reply for the last card opens the dialog; e.g. with 10 cards, position 9 does
        // and positions 0 to 8 do not. The dialog cannot be cancelled, so its single button is the
        // only way out.
        if (position + 1 == MainActivity.cards.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReviewActivity.appContext);
            builder.setCancelable(false);
            if(saved)
                builder.setMessage("مرور شما ذخیره شد");
            else
                builder.setMessage("تبریک، مرور امروز شما با موفقیت به اتمام رسید");
            builder.setCancelable(false);
            builder.setPositiveButton("بازگشت به صفحه اصلی", new ReviewCompleteClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
}
