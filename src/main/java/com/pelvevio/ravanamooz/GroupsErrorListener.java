package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On failure only the progress bar is hidden; the list is left unchanged.
 */
class GroupsErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(final VolleyError error) {
		MainActivity.hideProgress(GroupActivity.progressBar);
	}
}
