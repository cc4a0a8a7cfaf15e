/*
 * Sends a registration request in the background and reports the outcome on the main thread.
 * doInBackground stores the reply array in the activity when the network is up; onPostExecute
 * reads result, result2 and message from it, clears the form and may save a session on success,
 * and shows a non-cancelable dialog either way before closing the progress dialog.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;

import baseclass.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
class RegisterTask extends AsyncTask<String, Integer, Boolean> {
	final RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Each object overwrites the fields, so the last one that parses decides; getString throws
		// at the first missing key, so assignments made before it in that object stay.
		if(activity.jsonData !=null){
			for(int i=0; i<activity.jsonData.length(); i++){
				try {
					JSONObject jsonObject = activity.jsonData.getJSONObject(i);
					activity.registerResult = jsonObject.getString("result");
					activity.loginResult = jsonObject.getString("result2");
					activity.serverMessage = jsonObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Success needs registerResult to be non-null and exactly "True".
		if(activity.registerResult.equals("True")){
			activity.email.setText("");
			activity.displayName.setText("");
			activity.password.setText("");
			activity.repeatPassword.setText("");
			// A session is saved only when result2 is also 'True'; registration can succeed
			// without it.
			if (activity.loginResult!=null && activity.loginResult.equals("True"))
				activity.sessionStore.saveSession(activity.emailText, activity.emailText);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.context);
			builder.setCancelable(false);
			builder.setTitle("پیام");
			builder.setMessage(activity.serverMessage);
			// This button's listener finishes the registration screen and refreshes the main
			// screen.
			builder.setPositiveButton("بستن", new RegisterSuccessClickListener(this));

			final AlertDialog dialog = builder.create();
			dialog.show();
			AppPreferences.styleDialog(dialog, MainActivity.typeface, RegisterActivity.instance);
		}
		else{
			// An empty server message is replaced by a generic error text; serverMessage must be
			// non-null here.
			if(activity.serverMessage.equals("")) activity.serverMessage = "با خطا مواجه شد";

			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.context);
			builder.setCancelable(false);
			builder.setTitle("پیام");
			builder.setMessage(activity.serverMessage);
			// This button's listener does nothing, so the user stays on the form.
			builder.setPositiveButton("بستن", new RegisterErrorClickListener(this));

			final AlertDialog dialog = builder.create();
			dialog.show();
			AppPreferences.styleDialog(dialog, MainActivity.typeface, RegisterActivity.instance);
		}
		// The spinner is closed last, after either dialog is shown.
		if(RegisterActivity.progressDialog.isShowing()){
			RegisterActivity.progressDialog.cancel();
		}
	}
	
	@Override
	protected Boolean doInBackground(String... urls) {
		// jsonData is assigned only when connected; the returned true is not read by
		// onPostExecute.
		if (activity.connectionChecker.isConnected()) {
			HttpHandler fetcher = new HttpHandler();
			activity.jsonData = fetcher.getJsonArray(activity.requestUrl);
		}
		return true;
	}
}
