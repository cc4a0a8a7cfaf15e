/*
 * Handles the JSON array returned by a purchase request. It reads the first object's "Success"
 * flag. When the flag is true, it marks the flash card order as made, reloads any open book detail
 * screen and closes the purchase screen. Otherwise it shows an error dialog.
 */
package com.pelvevio.ravanamooz;

import android.util.Log;

import com.android.volley.Response;

import baseclass.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BazarResponseListener implements Response.Listener<JSONArray> {
	@Override
	public void onResponse(final JSONArray response) {
		this.handleResponse(response);
	}

	public void handleResponse(final JSONArray response) {
		Log.d(BazarDialog.TAG, response.toString());

		JSONObject jsonData = null;
		try {
			jsonData = response.getJSONObject(0);
			if (jsonData.getBoolean("Success")) {
				MainActivity.orderFlashCard.Isorder = true;
				if (DetailBookActivity.instance != null) {
					DetailBookActivity.instance.reload();
				}
				BazarDialog.finishActivity();
			} else {
				MessageDialog.show(BazarDialog.appContext, "با خطا مواجه شد",
						false);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// Runs after both branches and after a JSON parse failure, so the progress indicator is
		// hidden whether the flag was true, false or missing.
		BazarDialog.dismissProgress();
	}
}
