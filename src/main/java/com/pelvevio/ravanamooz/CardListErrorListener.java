package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CardListErrorListener implements Response.ErrorListener {

	/**
	 * On error only the loading bar is hidden; the lists are left unchanged.
	 */
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(CardListActivity.progressBar);
	}

}
