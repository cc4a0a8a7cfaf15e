package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import baseclass.MessageDialog;

	class PasswordChangeErrorListener implements Response.ErrorListener{
	
		@Override
		public void onErrorResponse(VolleyError error) {
			// On any request failure the progress dialog is dismissed and the failure is shown.
			ChangePasswordActivity.dismissProgress();
			MessageDialog.show(ChangePasswordActivity.appContext, "با خطا مواجه شد", false);
		}
	}
