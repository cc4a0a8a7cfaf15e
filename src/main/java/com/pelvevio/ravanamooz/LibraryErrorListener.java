package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On failure only the purchased-list progress bar is hidden.
 */
class LibraryErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(LibraryActivity.purchasesProgressBar);
	}
}
