/*
 * Sends a comment in the background and reports the outcome on the UI thread. doInBackground calls
 * sendComment, which, when connected, stores the server's JSON array in the activity's
 * saveResponse. onPostExecute then calls showResult, which reads result and message from that
 * array, shows a success or failure message and cancels CommentActivity's progress dialog.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import baseclass.MessageDialog;
import baseclass.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
class SaveCommentTask extends AsyncTask<String, Void, Boolean> {

	final CommentActivity activity;

	protected void showResult(final Boolean aBoolean) {

		// Check to see if the comment was sent successfully
		if (activity.saveResponse != null) {
			// Every element overwrites lastResponse and saveMessage, so the last element of the
			// reply decides the outcome.
			for (int i = 0; i < activity.saveResponse.length(); i++) {
				JSONObject temp;

				try {
					temp = activity.saveResponse.getJSONObject(i);
					activity.lastResponse = temp.getString("result");
					activity.saveMessage = temp.getString("message");
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// When saveResponse is null or empty, the earlier lastResponse decides which message shows.
		if (activity.lastResponse.equals("True")) {
			activity.commentInput.setText("");
			MessageDialog.show(CommentActivity.activityInstance.getApplicationContext(),
					"با موفقیت ارسال شد.", false);
		} else {
			MessageDialog.show(CommentActivity.activityInstance.getApplicationContext(),
					"ارسال نا موفق دوباره امتحان کنید.", false);
		}
		if (CommentActivity.progressDialog.isShowing()) {
			CommentActivity.progressDialog.cancel();
		}
	}

	SaveCommentTask(final CommentActivity activity) {
		super();
		this.activity = activity;
	}

	protected Boolean sendComment(final String... params) {

		if (activity.networkChecker.isConnected()) {
			HttpHandler client = new HttpHandler();
			// The URL comes from activity.saveUrl; the varargs passed to execute are not read.
			activity.saveResponse = client.getJsonArray(activity.saveUrl);

		} else {
			MessageDialog.show(CommentActivity.activityInstance,
					"ارتباط اینترنتی خود را چک کنید", false);
		}
		// This is always true, and doInBackground ignores it too, so the Boolean given to
		// showResult carries no outcome.
		return true;
	}

	protected Boolean doInBackground(final String... aurl) {
		this.sendComment(aurl);
		return true;
	}

	protected void onPostExecute(final Boolean result) {
		this.showResult(result);
	}

}
