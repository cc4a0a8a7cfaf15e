/*
 * Collects the old password and the new one twice, checks them locally, then sends a
 * changepassword request through the shared Volley queue, with a spinner shown until a listener
 * dismisses it. The fields and the progress dialog are held in static fields set in onCreate, so
 * the reply listeners can reach them through dismissProgress and the field references. onCreate
 * must therefore run before changePassword or dismissProgress is called.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import baseclass.AppController;
import baseclass.EditTextFont;
import baseclass.MessageDialog;

import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Changes the logged-in user's password. Opened from ProfileActivity; the reply is handled by
 * PasswordChangeSuccessListener and PasswordChangeErrorListener.
 */
public class ChangePasswordActivity extends Activity {

	static ChangePasswordActivity instance;
	static Context appContext;
	static EditTextFont oldPasswordField;
	static EditTextFont newPasswordField;
	static EditTextFont confirmPasswordField;
	static ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_password);
		instance = this;
		appContext = this;

		oldPasswordField = (EditTextFont) findViewById(R.id.edTxtOldPass);
		newPasswordField = (EditTextFont) findViewById(R.id.edTxtNewPass);
		confirmPasswordField = (EditTextFont) findViewById(R.id.edTxtRepeatNewPass);

		//Loading Dialog
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setTitle("");
		progressDialog.setMessage("صبر کنید ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The title feature and transparent background leave only the spinner and its message
		// visible.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Handles the change-password button and the toolbar back button; any other view id falls
	 * through and does nothing. Back finishes this screen and starts ProfileActivity anew.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnChangePassword:
				changePassword();
				break;
			case R.id.imgBtnToolbarBack:
				finish();
				startActivity(new Intent(this, ProfileActivity.class));
				break;
		}
	}

	public void changePassword() {
		String oldPassword = oldPasswordField.getText().toString().trim();
		String newPassword = newPasswordField.getText().toString().trim();
		String confirmPassword = confirmPasswordField.getText().toString().trim();

		// Values are trimmed first, so a field holding only spaces counts as empty and fails this
		// check.
		if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals("")) {
			MessageDialog.show(appContext, "موارد رمز عبور فعلی یا رمز عبور جدید یا تکرار آن خالی می باشد", true);
		} else if (!newPassword.equals(confirmPassword)) {
			// Both new password fields are cleared so they are entered fresh.
			MessageDialog.show(appContext, "لطفا رمز عبور را دوباره وارد کنید.", true);
			newPasswordField.setText("");
			confirmPasswordField.setText("");
		} else {
			// The spinner is shown before the request is queued and stays up until dismissProgress
			// closes it.
			progressDialog.show();

			// The user name and both passwords are each encoded, so a password such as a&b is sent
			// as a%26b.
			String url = MainActivity.serviceUrl + "&key=changepassword&username=" + encodeParam(MainActivity.getUserName())
					+ "&oldpassword=" + encodeParam(oldPassword) + "&newpassword=" + encodeParam(newPassword);

			JsonArrayRequest request = new JsonArrayRequest(url,
					new PasswordChangeSuccessListener(),
					new PasswordChangeErrorListener());

			AppController.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Does nothing when the dialog was never built or is not showing, so it may be called more
	 * than once.
	 */
	static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// Query values are URL-encoded so characters such as '&' cannot alter the request
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// Every Java platform supports UTF-8, so this fallback to the raw value is not reached
			// in practice.
			return value;
		}
	}
}
