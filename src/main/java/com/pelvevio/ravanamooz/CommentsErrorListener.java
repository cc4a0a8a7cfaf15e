/*
 * On a failed comment-list request, only hides CommentListActivity's static progress bar. No
 * message is shown and the list is left unset.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentsErrorListener implements Response.ErrorListener {

	final CommentListActivity activity;

	CommentsErrorListener(final CommentListActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(final VolleyError error) {
		// close the loading bar
		MainActivity.hideProgress(CommentListActivity.progressBar);
	}

}
