/*
 * Volley error callback for the product list that only hides the list's progress bar.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductListErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(ProductListActivity.progressBar);
	}
}
