/*
 * Background task that fetches an order's pre-save result and applies it to the confirm screen.
 * doInBackground loads the JSON array at the owner's presaveUrl into owner.jsonItems when the
 * network is up. onPostExecute then copies result, message and order code from it. When the result
 * is "True", it parses the message as the extra cost. It then refreshes the totals and sets
 * postFeeCalculated. The two steps share state only through fields of the owning activity.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import baseclass.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
class OrderConfirmTask extends AsyncTask<String, Integer, Boolean> {
    final OrderConfirmActivity owner;

    OrderConfirmTask(final OrderConfirmActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        this.applyResult(result);
    }

    protected void applyResult(final Boolean result) {
        if (this.owner.jsonItems != null) {
            // Every element overwrites the same three fields, so with several elements the last
            // one's values are kept. An element missing a key stops at that key, leaving the later
            // fields from the previous element.
            for (int j = 0; j < this.owner.jsonItems.length(); j++) {
                try {
                    final JSONObject jsonData = this.owner.jsonItems
                            .getJSONObject(j);
                    this.owner.presaveResult = jsonData.getString("result");
                    this.owner.extraCostText = jsonData.getString("message");
                    this.owner.orderCode = jsonData.getString("ordercode");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.owner.presaveResult.equals("True")) {
            try {
                // If the message is not an integer, e.g. "12a", extraCost is reset to 0 and
                // calculateTotal is not called for it.
                MainActivity.extraCost = Integer.parseInt(this.owner.extraCostText);
                MainActivity.calculateTotal();
            } catch (final Exception e) {
                MainActivity.extraCost = 0;
            }
        }


        OrderConfirmActivity.refreshTotals();
        this.owner.postFeeCalculated = true;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return this.fetchOrderCode(params);
    }

    protected Boolean fetchOrderCode(final String... params) {
        if (MainActivity.networkStatus.isConnected()) {
            try {
                final HttpHandler httpHandler = new HttpHandler();
                this.owner.jsonItems = httpHandler
                        .getJsonArray(this.owner.presaveUrl);
            } catch (final Exception e) {
            }
        }
        // Always returns true. A missing connection or a failed download only shows up as
        // jsonItems left unchanged, which applyResult checks for null.
        return true;
    }
}
