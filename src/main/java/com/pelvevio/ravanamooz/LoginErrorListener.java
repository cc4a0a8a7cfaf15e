package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a failed login request the progress dialog is dismissed and an error message is shown.
 */
class LoginErrorListener implements Response.ErrorListener {

	final LoginActivity activity;

	LoginErrorListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		activity.progressDialog.dismiss();
		MessageDialog.show(activity.context, "با خطا مواجه شد", false);
	}
}
