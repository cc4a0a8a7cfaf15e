/*
 * Volley error callback for the pay screen that only closes its loading dialog, so a failed
 * request does not leave the dialog showing.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderPayErrorListener implements Response.ErrorListener {
	final OrderPayActivity owner;

	OrderPayErrorListener(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		OrderPayActivity.dismissLoadingDialog();
	}

}
