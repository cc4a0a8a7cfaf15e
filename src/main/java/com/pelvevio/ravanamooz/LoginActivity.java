/*
 * Shows the login screen and sends the login and password-reset requests. onCreate binds the
 * drawer menu, input fields and a shared progress dialog, and it sets the static instance. onClick
 * routes each click by view id to login, password reset, registration, the basket or back. login
 * and forgotPassword each check trimmed input, show the dialog and add a Volley JSON-array request
 * to the AppController queue. The results arrive later in listener objects that are given this
 * activity. Every handler relies on fields that onCreate sets, so onCreate must run first.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import baseclass.AppController;
import baseclass.ButtonFont;
import baseclass.EditTextFont;
import baseclass.MessageDialog;
import baseclass.UserSession;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

public class LoginActivity extends Activity {

	private DrawerLayout drawerLayout;
    ExpandableListView drawerList;
    ButtonFont loginButton;
    EditTextFont emailEdit;
    EditTextFont passwordEdit;
    ButtonFont forgotButton;
    EditTextFont forgotEmailEdit;
    
    Context context;
    ProgressDialog progressDialog;
    
    String message = "";
    
    /**
     * Holds the most recently created login activity; onCreate sets it and then passes it to
     * MainActivity.updateBasketCount.
     */
    static LoginActivity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        
        //Menu
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // The drawer list and layout must be looked up before this call, because the controller
        // builds its menu from them.
        new DrawerMenuController(LoginActivity.this, drawerLayout, drawerList).setupMenu();
        
        //Buttons
        loginButton = (ButtonFont)findViewById(R.id.btnLogin);

        emailEdit = (EditTextFont)findViewById(R.id.edTxtEmail); 
        passwordEdit = (EditTextFont)findViewById(R.id.edTxtPass);
        
        forgotButton = (ButtonFont)findViewById(R.id.btnForgot);
        // This looks up the same view id as emailEdit, so forgotPassword reads whatever is typed
        // in the login email field.
        forgotEmailEdit = (EditTextFont)findViewById(R.id.edTxtEmail); 
        
        session = new UserSession(this);
        
        context = this;
        
        instance = this;
        
        //Loading Dialog
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("");
		progressDialog.setMessage("در حال درخواست ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// One dialog is built here and reused by both requests; a tap outside it does not dismiss
		// it.
		progressDialog.setCanceledOnTouchOutside(false);
		
		// Updates the basket count for this screen as soon as it opens.
		MainActivity.updateBasketCount(instance);
    }

    //Menu
    public void imgBtnMenuDrawer(View v) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}
	
	/**
	 * Handlers are chosen by view id; each navigation case calls finish before starting the next
	 * screen, so this one is not left on the back stack.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btnLogin:
				login();
				break;
			case R.id.btnForgot:
				forgotPassword();
				break;
			case R.id.btn_register:
				this.finish();
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;

			case R.id.imgBtnToolbarCard:
				this.finish();
				intent = new Intent(this, OrderBasketActivity.class);
				startActivity(intent);
				break;
			case R.id.imgBtnToolbarBack:
				this.finish();
				// Back closes this screen and also asks MainActivity to reload its drawer.
				MainActivity.reloadDrawer();
				break;

			default:
				break;
		}
	}
	
	// Query values are URL-encoded so characters such as '&' cannot alter the request
	private static String encodeParam(String value) {
		try {
			// For example, "a&b c" becomes "a%26b+c", so the value stays one query parameter.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// This branch only guards the checked exception; every Java platform must support
			// UTF-8.
			return value;
		}
	}
	
	//Login
	public void login() {
		String email;
		String password;
		
		email = emailEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		
        // Both values are trimmed first, so input of only spaces counts as empty and shows the
        // error dialog instead of sending a request.
        if (email.length() > 0 && password.length() > 0) 
        {
        	progressDialog.show();
        	
        	// The password goes in the request body, out of the address that logs record
        	String url = MainActivity.serviceUrl + "&key=validateuser&username=" + encodeParam(email);
        	
			 // The request is a POST whose body is the one-entry JSON object {"password": ...};
			 // the response listener is given the email as well as the activity.
			 JsonArrayRequest sr = 
			 		new JsonArrayRequest(Request.Method.POST, url, new JSONObject(Collections.singletonMap("password", password)), 
			 				new LoginResponseListener(this, email), 
			 				new LoginErrorListener(this)
			 		);
			

			// The request is only queued here; login returns at once and the listeners handle the
			// outcome.
			AppController.getInstance().addToRequestQueue(sr);
			
        }else{
        	MessageDialog.show(context, "با خطا مواجه شد لطفا اطلاعات ورودی خود را بررسی کنید", false);
        }
	}
	UserSession session;
	
	public void forgotPassword() {
		String email;
		
		email = forgotEmailEdit.getText().toString().trim();
		
        if (email.length() > 0) 
        {
        	progressDialog.show();
        	
        	String url = MainActivity.serviceUrl + "&key=forgotpassword&username=" + encodeParam(email);
        	
			 // No method is passed and no body is given, so Volley sends this as a GET.
			 JsonArrayRequest sr = 
			 		new JsonArrayRequest(url, 
			 				new PasswordResetResponseListener(this, email), 
			 				new PasswordResetErrorListener(this)
			 		);
			

			AppController.getInstance().addToRequestQueue(sr);
			
        }else{
        	MessageDialog.show(context, "با خطا مواجه شد لطفا اطلاعات ورودی خود را بررسی کنید", false);
        }
	}
}
