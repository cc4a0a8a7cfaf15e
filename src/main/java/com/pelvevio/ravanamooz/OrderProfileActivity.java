/*
 * Collects name, family name and mobile number for an order, prefilled from MainActivity.profile,
 * and writes them back before moving on to OrderConfirmActivity. onCreate sets up the drawer menu
 * and then loads the profile into the three fields. btnShareTitle requires all three fields to be
 * non-empty, then saves them, finishes this screen and starts the confirm screen.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class OrderProfileActivity extends Activity{
    ExpandableListView drawerList;
    private DrawerLayout drawerLayout;
    static OrderProfileActivity instance;
    EditText nameEdit;
    EditText familyEdit;
    EditText mobileEdit;
    Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_profile);
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        
        
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController menuController = new DrawerMenuController(OrderProfileActivity.this, drawerLayout, drawerList);
		menuController.setupMenu();
		nameEdit = (EditText) findViewById(R.id.edtTxtOrderName);
		familyEdit = (EditText) findViewById(R.id.edtTxtOrderFamily);
		mobileEdit = (EditText) findViewById(R.id.edtTxtOrderMobile);
		loadProfile();
	    
    }
    
    /**
     * Toggles the drawer: closes it when open, otherwise opens it.
     */
    public void imgBtnMenuDrawer(View view) {
		if(drawerLayout.isDrawerOpen(drawerList)){
			drawerLayout.closeDrawer(drawerList);
		}else{
			drawerLayout.openDrawer(drawerList);
		}
	}
    
    /**
     * Emptiness is tested on untrimmed text, so a field holding only spaces counts as filled.
     * saveProfile runs before the new screen starts, so MainActivity.profile already holds the
     * entered values.
     */
    public void btnShareTitle(View view) 
    {
    	if (!nameEdit.getText().toString().equals("") && !familyEdit.getText().toString().equals("") && !mobileEdit.getText().toString().equals("") ){
    		saveProfile();
            finish();
    		startActivity(new Intent(this, OrderConfirmActivity.class));
    	}else{
    		MessageDialog.show(context, "موارد خالی را تکمیل کنید", true);
    	}
    }
    
	public void onClick(View v) {
		// btnBack and the card button return to the basket; the toolbar back button only closes
		// this screen.
		switch (v.getId()){
	        case R.id.btnBack:
	            finish();
	            startActivity(new Intent(this, OrderBasketActivity.class));
	            break;
	        case R.id.imgBtnToolbarBack:
	        	finish();
	        	break;
	        case R.id.imgBtnToolbarCard:
	            finish();
	            startActivity(new Intent(this, OrderBasketActivity.class));
	            break;
	    }
		
	}
	
	
	/**
	 * With no profile the fields stay empty. saveProfile then writes nothing, but btnShareTitle
	 * still moves on once the fields are filled.
	 */
	public void loadProfile(){
		if (MainActivity.profile != null){
			nameEdit.setText(MainActivity.profile.Name);
			familyEdit.setText(MainActivity.profile.Family);
			mobileEdit.setText(MainActivity.profile.Mobile);
		}
	}
	
	/**
	 * Stores the raw text; OrderPayActivity.saveOrder trims and encodes it later.
	 */
	public void saveProfile(){
		if (MainActivity.profile != null){
			MainActivity.profile.Name = nameEdit.getText().toString();
			MainActivity.profile.Family = familyEdit.getText().toString();
			MainActivity.profile.Mobile = mobileEdit.getText().toString();
		}
	}
}
