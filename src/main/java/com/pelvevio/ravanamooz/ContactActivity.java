/*
 * Contact form that sends a name, email, title and message to the service. saveContact checks
 * connectivity, reads and trims the four inputs, requires title and text, URL-encodes all four
 * values and builds requestUrl, then shows a static progress dialog and runs a new SaveContactTask
 * created with this activity. Failed checks only show a message dialog and send nothing. The
 * screen also sets up the drawer menu and a link image handled by TelegramLinkClickListener.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import baseclass.EditTextFont;
import baseclass.ConnectionChecker;
import baseclass.MessageDialog;
import baseclass.UserSession;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

import org.json.JSONArray;

public class ContactActivity extends Activity {

	static ContactActivity instance;
	static ProgressDialog progressDialog;

	Context context;
	EditTextFont nameInput;
	EditTextFont emailInput;
	EditTextFont titleInput;
	EditTextFont textInput;
	
	ConnectionChecker connectionChecker;
	/**
	 * saveContact creates a fresh task for every send instead of reusing this initial one.
	 */
	SaveContactTask saveTask = new SaveContactTask(this);
	/**
	 * Holds the full request address; saveContact assigns it before starting the task.
	 */
	String requestUrl = "";
	String saveResult = "";
	String saveMessage = "";
	UserSession sessionManager;
	String name = "";
	String email = "";
	String title = "";
	String text = "";
	JSONArray jsonData;
    ExpandableListView drawerList;
	private DrawerLayout drawerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);
		instance = this;
		context = this;
		MainActivity.updateBasketCount(instance);

		nameInput =(EditTextFont) this.findViewById(R.id.edtTxtName);

		emailInput =(EditTextFont) this.findViewById(R.id.edTxtEmail);

		titleInput =(EditTextFont) this.findViewById(R.id.edTxtTitle);

		textInput =(EditTextFont) this.findViewById(R.id.edTxtText);

		connectionChecker= new ConnectionChecker(context); 

		sessionManager = new UserSession(context);
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController drawerMenuController = new DrawerMenuController(this,drawerLayout,drawerList);
		drawerMenuController.setupMenu();
		ImageView tel         = (ImageView) findViewById(R.id.tv_telegram_link);
		tel.setOnClickListener(new TelegramLinkClickListener(this));


	}

	public void imgBtnMenuDrawer(View v) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContact:
			saveContact();
			break;

		case R.id.imgBtnToolbarCard:

			finish();
			Intent basketIntent = new Intent(this, OrderBasketActivity.class);
			startActivity(basketIntent);

			break;
		// Unlike the basket button, back only finishes, returning to whatever activity is below on
		// the stack.
		case R.id.imgBtnToolbarBack:
			finish();
			break;
		}
	}


	public void saveContact() {

		// Checked first; without a connection the inputs are not even read.
		if (connectionChecker.isConnected()) {

			name = nameInput.getText().toString().trim();
			email = emailInput.getText().toString().trim();
			title = titleInput.getText().toString().trim();
			text = textInput.getText().toString().trim();
		
			// Name and email may be empty; only title and text are required. Because values are
			// trimmed, a title of "   " becomes "" and triggers the error dialog.
			if (!title.equals("") && !text.equals("")) {

			
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("");
				progressDialog.setMessage("صبر کنید ...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setCanceledOnTouchOutside(false);

				// values are encoded for the query string
				name = Uri.encode(name.trim());
				email = Uri.encode(email.trim());
				title = Uri.encode(title.trim());
			
				text = Uri.encode(text.trim());
		

				// Shown before the task starts.
				progressDialog.show();

				// Parameters are sent in the order name, text, email, title, each already encoded.
				requestUrl = MainActivity.serviceUrl + "&key=savecontact&name="
						+ name + "&text=" + text + "&email=" + email
						+ "&title=" + title ;
			
				
				saveTask = new SaveContactTask(this);
				saveTask.execute();
				
			} else {
				MessageDialog.show(context, "موارد عنوان یا متن خالی می باشد", true);
			}

		} else {
			MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
		}
	}

}
