/*
 * On a failed similar-products request, only hides DetailBookActivity's static similar-items
 * progress bar.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductLikesErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(DetailBookActivity.similarProgressBar);
	}
}
