/*
 * Acts as the profile hub: it sets up the drawer and basket count, then routes each profile button
 * to its own screen. The information and basket screens open at any time. The transaction,
 * message, library and change-password screens open only while MainActivity.networkStatus reports
 * a connection; otherwise a message dialog appears and the user stays here. Every navigation
 * finishes this screen first.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class ProfileActivity extends Activity implements View.OnClickListener{

	/**
	 * Set in onCreate to the latest created screen.
	 */
	static ProfileActivity instance;

	Context context;
	ExpandableListView drawerListView;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile);

		instance = this;
		context = this;

		MainActivity.updateBasketCount(instance);

		drawerListView = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController drawerController = new DrawerMenuController(this, drawerLayout, drawerListView);
		drawerController.setupMenu();
	}

	/**
	 * Closes the drawer if it is open and opens it otherwise.
	 */
	public void imgBtnMenuDrawer(View view){
		if (drawerLayout.isDrawerOpen(drawerListView)) {
			drawerLayout.closeDrawer(drawerListView);
		}else{
			drawerLayout.openDrawer(drawerListView);
		}
	}

	@Override
	public void onClick(View view) {
		Intent mintent;
		switch (view.getId()){
		case R.id.btnProfileInformation:
			finish();
			mintent= new Intent(ProfileActivity.this, ProfileInformationActivity.class);
			startActivity(mintent);
			break;

		// This and the next three cases check the connection before leaving, so the user stays on
		// this screen while offline.
		case R.id.btnProfileTransaction:
			if(MainActivity.networkStatus.isConnected()){
				finish();
				mintent= new Intent(this, ProfileTransactionActivity.class);
				startActivity(mintent);
			} else {
				MessageDialog.showMessage(context, "ارتباط اینترنتی وجود ندارد", true);
			}
			break;

		case R.id.btnProfileMessage:
			if(MainActivity.networkStatus.isConnected()){
				finish();
				mintent= new Intent(this, ProfileMessageActivity.class);
				startActivity(mintent);
			} else {
				MessageDialog.showMessage(context, "ارتباط اینترنتی وجود ندارد", true);
			}
			break;

		case R.id.btnProfileLibrary:
			if(MainActivity.networkStatus.isConnected()){
				finish();
				mintent= new Intent(this, LibraryActivity.class);
				startActivity(mintent);
			} else {
				MessageDialog.showMessage(context, "ارتباط اینترنتی وجود ندارد", true);
			}
			break;

		case R.id.btnProfileChangepassword:
			if(MainActivity.networkStatus.isConnected()){
				finish();
				mintent= new Intent(this, ChangePasswordActivity.class);
				startActivity(mintent);
			} else {
				MessageDialog.showMessage(context, "ارتباط اینترنتی وجود ندارد", true);
			}
			break;

		case R.id.imgBtnToolbarCard:
			finish();
			mintent= new Intent(this, OrderBasketActivity.class);
			startActivity(mintent);
			break;

		// Back only finishes this screen and starts nothing, unlike the other cases.
		case R.id.imgBtnToolbarBack:
			finish();
			break;
		}//end of switch
	}//end of onClick
}//end of class
