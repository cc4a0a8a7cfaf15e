package com.pelvevio.ravanamooz;

import android.os.AsyncTask;

import baseclass.MessageDialog;
import baseclass.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the contact form in the background and reports the outcome on the UI thread.
 */
class SaveContactTask extends AsyncTask<String, Void, Boolean> {
	final ContactActivity activity;

	protected void showResult(final Boolean aBoolean) {

		// Check to see if the message was saved successfully; a missing reply is a failure
		activity.saveResult = "";
		if (activity.jsonData != null) {
			// "result" goes into saveResult and "message" into saveMessage. The last element
			// wins.
			for (int i = 0; i < activity.jsonData.length(); i++) {
				JSONObject temp;

				try {
					temp = activity.jsonData.getJSONObject(i);
					activity.saveResult = temp.getString("result");
					activity.saveMessage = temp.getString("message");
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Only "True" clears all four inputs.
		if (activity.saveResult.equals("True")) {
			activity.nameInput.setText("");
			activity.emailInput.setText("");
			activity.textInput.setText("");
			activity.titleInput.setText("");
			MessageDialog.show(activity.context, "با موفقیت ذخیره شد", true);
		} else {
			MessageDialog.show(activity.context, "با خطا مواجه شد", true);
		}
		if (ContactActivity.progressDialog.isShowing()) {
			ContactActivity.progressDialog.cancel();
		}
	}

	protected Boolean saveContact(final String... params) {

		// When offline nothing is sent and there is no reply.
		activity.jsonData = null;
		if (activity.connectionChecker.isConnected()) {
			HttpHandler jsonClient = new HttpHandler();
			activity.jsonData = jsonClient.getJsonArray(activity.requestUrl);
		}
		return true;
	}

	protected Boolean doInBackground(final String... aurl) {
		this.saveContact(aurl);
		// Always returns true, so onPostExecute gets no status.
		return true;
	}

	protected void onPostExecute(final Boolean result) {
		this.showResult(result);
	}

	SaveContactTask(final ContactActivity activity) {
		super();
		this.activity = activity;
	}

}
