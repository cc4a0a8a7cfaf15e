/*
 * Turns the JSON array from a comment-list request into COMMENT objects with Gson and binds them
 * to the activity's list view through a CommentAdapter. onResponse delegates to populateComments,
 * which normalises the list so the adapter always gets at least one item, then hides the shared
 * progress bar.
 */
package com.pelvevio.ravanamooz;

import android.widget.ListView;

import com.pelvevio.ravanamooz.adapters.CommentAdapter;
import com.pelvevio.ravanamooz.baseclass.COMMENT;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class CommentsResponseListener implements Response.Listener<JSONArray> {

	final CommentListActivity activity;

	CommentsResponseListener(final CommentListActivity activity) {
		this.activity = activity;
	}

	public void onResponse(final JSONArray response) {
		this.populateComments(response);
	}

	public void populateComments(final JSONArray jsonData) {
		final Gson gson = new Gson();
		final Type commentListType = new CommentListTypeToken(this).getType();
		ArrayList<COMMENT> comments = gson.fromJson(jsonData.toString(), commentListType);

		// Check if result is empty
		if (comments.size() > 0) {
			// A first element without Text is taken to mean the server sent no real comments, so
			// the whole list is dropped.
			if (comments.get(0).Text == null) {
				comments.clear();
			}
		}

		// if data return is empty create a comment item as empty
		if (comments.size() == 0) {
			// A marker item with ID -1 represents the empty result, so the adapter receives one
			// item instead of none.
			final COMMENT comment = new COMMENT();
			comment.ID = -1;
			comments.add(comment);
		}

		final CommentAdapter commentAdapter = new CommentAdapter(activity, comments);
		activity.commentList = (ListView) activity.findViewById(R.id.listVwComments);
		activity.commentList.setAdapter(commentAdapter);

		// close the loading bar
		MainActivity.hideProgress(CommentListActivity.progressBar);
	}
}
