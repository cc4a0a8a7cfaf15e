/*
 * Background task that submits the order and starts payment. fetchResult creates the owner's
 * connection checker on first use and, when connected, loads the JSON array at saveOrderUrl into
 * orderItems. applyResult takes result, payment URL and order code from that array. On a "True"
 * result it marks the order as checked, empties the active basket, refreshes the count, opens the
 * payment URL and shows a message. Otherwise it shows a failure message. The progress dialog is
 * cancelled at the end in both cases.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import baseclass.ConnectionChecker;
import baseclass.HttpHandler;
import baseclass.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
class OrderPaySubmitTask extends AsyncTask<String, Integer, Boolean> {
	final OrderPayActivity owner;

	OrderPaySubmitTask(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		this.applyResult(result);
	}

	protected void applyResult(final Boolean result) {
		if (this.owner.orderItems != null) {
			// Each element overwrites the same fields, so the last element decides the outcome.
			for (int j = 0; j < this.owner.orderItems.length(); j++) {
				try {
					final JSONObject jsonData = this.owner.orderItems
							.getJSONObject(j);
					this.owner.saveResult = jsonData.getString("result");
					this.owner.paymentUrl = jsonData.getString("message");
					this.owner.orderCode = jsonData.getString("ordercode");
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (this.owner.saveResult.equals("True")) {

			try {

				// Set before the basket is cleared and the URL opened, so it stays true even if a
				// later step in this block throws.
				OrderPayActivity.orderChecked = true;

				if (MainActivity.flashCardMode) {
					MainActivity.flashCardBasket.clear();
				} else {
					MainActivity.productBasket.clear();
				}
				MainActivity.updateBasketCount(OrderPayActivity.instance);

				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(this.owner.paymentUrl));

				this.owner.startActivity(intent);
			} catch (final Exception e) {
			}
			// Exceptions in the block above are swallowed, so this message is shown even when the
			// URL could not be opened.
			MessageDialog.show(OrderPayActivity.instance.getApplicationContext(),
					"\u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f. ",
					false);

		} else {
			MessageDialog.show(OrderPayActivity.instance.getApplicationContext(),
					"\u062b\u0628\u062a \u0646\u0627 \u0645\u0648\u0641\u0642 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f.",
					false);
		}

		try {
			// The null and showing checks make the cancel run only on a live dialog; any exception
			// from it is ignored.
			if (OrderPayActivity.progressDialog != null
					&& OrderPayActivity.progressDialog.isShowing())
				OrderPayActivity.progressDialog.cancel();
		} catch (final Exception e) {
		}
	}

	@Override
	protected Boolean doInBackground(final String... params) {
		return this.fetchResult(params);
	}

	protected Boolean fetchResult(final String... params) {
		// Created here on first use, so the connectivity check works even if the activity has not
		// built a checker yet.
		if (this.owner.networkChecker == null) {
			this.owner.networkChecker = new ConnectionChecker(this.owner.context);
		}
		if (this.owner.networkChecker.isConnected()) {
			try {
				final HttpHandler httpHandler = new HttpHandler();
				this.owner.orderItems = httpHandler
						.getJsonArray(this.owner.saveOrderUrl);
			} catch (final Exception e) {
			}
		}
		return true;
	}
}
