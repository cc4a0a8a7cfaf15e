/*
 * Shows element 0's message from the forgotpassword reply whether or not the reset worked, since
 * no result field is read.
 */
package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the forgotpassword reply: dismisses the progress dialog and shows the server message of
 * element 0.
 */
class PasswordResetResponseListener implements Response.Listener<JSONArray> {

	final LoginActivity activity;

	PasswordResetResponseListener(final LoginActivity activity, final String email) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final JSONArray response) {
		// Dismissed first, so the dialog closes on both the message path and the parse-error path.
		activity.progressDialog.dismiss();

		try {
			// An empty array or a missing message key throws JSONException, which leads to the
			// generic error.
			JSONObject temp = response.getJSONObject(0);
			MessageDialog.show(activity.context, temp.getString("message"), true);
		} catch (final JSONException e) {
			e.printStackTrace();
			MessageDialog.show(activity.context, "با خطا مواجه شد", false);
		}
	}
}
