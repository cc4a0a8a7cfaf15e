/*
 * Handles the reply to a payment status check. When "success" is true, a message is shown and the
 * pay screen closes. Otherwise the stored payment URL is opened with a view intent. The active
 * basket, flash cards or products by mode, is then emptied and the basket count refreshed.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;

import baseclass.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderPayResultListener implements Response.Listener<JSONArray> {
	final OrderPayActivity owner;

	OrderPayResultListener(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(final JSONArray response) {
		this.handleResponse(response);
	}

	public void handleResponse(final JSONArray response) {
		JSONObject jsonData = null;
		try {
			jsonData = response.getJSONObject(0);
			// The key here is lowercase "success", unlike the "Success" key read by the discount
			// check listener.
			OrderPayActivity.requestSucceeded = jsonData
					.getBoolean("success");
			if (OrderPayActivity.requestSucceeded) {
				MessageDialog.show(OrderPayActivity.instance
						.getApplicationContext(),
						"\u0642\u0628\u0644\u0627 \u0627\u06cc\u0646 \u067e\u0631\u062f\u0627\u062e\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647",
						false);
				this.owner.finish();
			} else {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(this.owner.paymentUrl));

				this.owner.startActivityForResult(intent, 0);
				// flashCardMode picks which basket is cleared; the other basket is kept.
				if (MainActivity.flashCardMode) {
					MainActivity.flashCardBasket.clear();
				} else {
					MainActivity.productBasket.clear();
				}
				MainActivity.updateBasketCount(OrderPayActivity.instance);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

}
