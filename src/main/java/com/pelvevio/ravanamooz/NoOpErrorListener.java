/*
 * Volley error callback whose body is empty, so a failed request triggers no work here.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Errors are ignored.
class NoOpErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(final VolleyError error) {
	}
}
