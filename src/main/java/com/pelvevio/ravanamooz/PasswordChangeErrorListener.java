package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

	class PasswordChangeErrorListener implements Response.ErrorListener{
	
		@Override
		public void onErrorResponse(VolleyError error) {
			// On any request failure only the progress dialog is dismissed; no message is shown.
			ChangePasswordActivity.dismissProgress();
		}
	}
