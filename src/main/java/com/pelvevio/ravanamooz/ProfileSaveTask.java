package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import baseclass.HttpHandler;
import baseclass.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches activity.requestUrl in the background, then shows a saved or error dialog from the
 * result field of the reply.
 */
@SuppressLint("NewApi")
class ProfileSaveTask extends AsyncTask<String, Integer, Boolean> {
	final ProfileInformationActivity activity;

	ProfileSaveTask(ProfileInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A reply that is missing or does not parse leaves extraText empty: not saved.
		activity.extraText = "";
		if(activity.jsonArray!=null){
			// Each object overwrites extraText and pendingText, so the last element that parses
			// decides the outcome.
			for(int i=0; i<activity.jsonArray.length(); i++){
				try {
					JSONObject jsonObject = activity.jsonArray.getJSONObject(i);
					activity.extraText = jsonObject.getString("result");
					activity.pendingText = jsonObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Success needs extraText to be non-null and exactly "True".
		if(activity.extraText.equals("True")){
			MessageDialog.show(activity.context, "ذخیره شد", false);
		}
		else{
			MessageDialog.show(activity.context, "با خطا مواجه شد", false);
		}
		if(ProfileInformationActivity.progressDialog.isShowing()){
			ProfileInformationActivity.progressDialog.cancel();
		}
		// Reloads the current user whatever the outcome.
		MainActivity.loadUser(MainActivity.getUserName());
	}
	
	@Override
	protected Boolean doInBackground(String... urls) {
		// Offline, nothing is fetched and there is no reply; the task still returns true.
		activity.jsonArray = null;
		if (ProfileInformationActivity.networkChecker.isConnected()) {
			HttpHandler fetcher = new HttpHandler();
			activity.jsonArray = fetcher.getJsonArray(activity.requestUrl);
		}
		return true;
	}
}
