/*
 * Logs a failed push-registration request through VolleyLog with an empty tag; nothing else
 * happens.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class GcmErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.d("", "Error: " + error.getMessage());
	}
}
