package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the validateuser reply. Only a "result" of exactly "True" in element 0 logs the user in:
 * the session is saved with the email as both arguments, as RegisterTask does, the main toolbar
 * and drawer are refreshed and the login screen closes. Otherwise the server message is shown.
 */
class LoginResponseListener implements Response.Listener<JSONArray> {

	final LoginActivity activity;
	final String email;

	LoginResponseListener(final LoginActivity activity, final String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onResponse(final JSONArray response) {
		activity.progressDialog.dismiss();

		try {
			JSONObject temp = response.getJSONObject(0);

			if (temp.getString("result").equals("True")) {
				activity.session.saveSession(email, email);
				MainActivity.updateToolbar(MainActivity.instance);
				activity.finish();
				MainActivity.reloadDrawer();
			} else {
				MessageDialog.show(activity.context, temp.optString("message", "با خطا مواجه شد"), false);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			MessageDialog.show(activity.context, "با خطا مواجه شد", false);
		}
	}
}
