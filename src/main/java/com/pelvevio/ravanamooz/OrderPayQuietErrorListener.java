/*
 * Volley error callback for the pay screen with an empty body; unlike OrderPayErrorListener, it
 * leaves the loading dialog as it is.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderPayQuietErrorListener implements Response.ErrorListener {
	final OrderPayActivity owner;

	OrderPayQuietErrorListener(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
	}

}
