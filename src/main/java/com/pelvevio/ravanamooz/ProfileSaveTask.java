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
		// A reply that is missing or does not parse leaves saveResult empty: not saved.
		activity.saveResult = "";
		if(activity.saveResponse!=null){
			// Each object overwrites saveResult and saveMessage, so the last element that parses
			// decides the outcome.
			for(int i=0; i<activity.saveResponse.length(); i++){
				try {
					JSONObject jsonObject = activity.saveResponse.getJSONObject(i);
					activity.saveResult = jsonObject.getString("result");
					activity.saveMessage = jsonObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Success needs saveResult to be non-null and exactly "True".
		if(activity.saveResult.equals("True")){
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
		activity.saveResponse = null;
		if (ProfileInformationActivity.networkChecker.isConnected()) {
			HttpHandler fetcher = new HttpHandler();
			activity.saveResponse = fetcher.getJsonArray(activity.requestUrl);
		}
		return true;
	}
}
