/*
 * Handles the password-change reply, where its first element's "result" string picks the outcome.
 * A success message also clears the three password fields; otherwise an error message is shown.
 * The progress dialog is dismissed both before parsing and again at the end.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;

import baseclass.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	class PasswordChangeSuccessListener implements  Response.Listener<JSONArray>{
	
		//Handle the result and close the progress dialog
		public void handleResult(final JSONArray jsonData)
		{
			
			ChangePasswordActivity.dismissProgress();
			
			JSONObject temp;

			try {
				temp=jsonData.getJSONObject(0);
				
				String result=temp.getString("result");
				
				// This is an exact, case-sensitive match: only "True" counts as success, and
				// "true" or any other value shows the error.
				if(result.equals("True")){
					MessageDialog.show(ChangePasswordActivity.appContext, "با موفقیت تغییر یافت", false);
					//Set all fields to empty
					ChangePasswordActivity.confirmPasswordField.setText("");
					ChangePasswordActivity.newPasswordField.setText("");
					ChangePasswordActivity.oldPasswordField.setText("");
					
				}else{
					MessageDialog.show(ChangePasswordActivity.appContext, "با خطا مواجه شد", false);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			ChangePasswordActivity.dismissProgress();
		}

		@Override
		public void onResponse(JSONArray response) {
			this.handleResult(response);			
		}
	}
