/*
 * Handles the server's answer to a discount code check. It stores the "Success" flag on the pay
 * screen. It then either shows a message, for a failed check or a "Seller" reply, or copies the
 * offer's value type, value, offer type and code into the owner's applied offer and shows the
 * discounted price. The loading dialog is dismissed at the end, including after a JSON error.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;

import baseclass.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderPayResponseListener implements Response.Listener<JSONArray> {
	final OrderPayActivity owner;

	OrderPayResponseListener(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(final JSONArray response) {
		this.handleResponse(response);
	}

	public void handleResponse(final JSONArray response) {
		JSONObject jsonData = null;

		// Defaults to empty, so a reply without "message" falls through to the offer branch
		// instead of the "Seller" branch.
		String msg = "";

		try {
			jsonData = response.getJSONObject(0);
			OrderPayActivity.requestSucceeded = jsonData.getBoolean("Success");
			try {
				msg = jsonData.getString("message");
			} catch (final JSONException e1) {
				e1.printStackTrace();
			}
			if (OrderPayActivity.requestSucceeded) {
				if (msg.equals("Seller")) {
					MessageDialog.show(OrderPayActivity.instance
							.getApplicationContext(),
							"\u06a9\u062f \u0641\u0631\u0648\u0634\u0646\u062f\u0647 \u0645\u0639\u062a\u0628\u0631",
							false);
				} else {
					// A missing offer key throws to the outer catch and skips the price update,
					// while the offer fields already copied stay set.
					this.owner.appliedOffer.Valuetype = jsonData
							.getInt("Valuetype");
					this.owner.appliedOffer.Value = jsonData
							.getString("Value");
					this.owner.appliedOffer.Offertype = jsonData
							.getInt("Offertype");
					this.owner.appliedOffer.Offercode = jsonData
							.getString("Offercode");

					this.owner.priceText.setText(this.owner
							.getDiscountedPrice() + " " + "\u0631\u06cc\u0627\u0644");
				}
			} else {
				MessageDialog.show(OrderPayActivity.instance
						.getApplicationContext(),
						"\u06a9\u062f \u062a\u062e\u0641\u06cc\u0641 \u0646\u0627 \u0645\u0639\u062a\u0628\u0631",
						false);
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}

		OrderPayActivity.dismissLoadingDialog();
	}
}
