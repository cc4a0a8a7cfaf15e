/*
 * Fills the full order form from MainActivity.profile, offers city, gender and delivery type as
 * spinners, and writes everything back to the profile and MainActivity.deliveryType before opening
 * OrderConfirmActivity. City titles come from MainActivity.cities in list order, so spinner
 * positions map back to cities by index. City changes go to OrderProfileCitySelectListener, and
 * sub-city positions are resolved against the static subCities list. Product orders need name,
 * family, mobile, address and post code; flash-card orders need only the first three.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.StringSpinnerAdapter;
import com.pelvevio.ravanamooz.baseclass.SubCITY;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

import java.util.ArrayList;

public class OrderProfileProductActivity extends Activity{
    ExpandableListView drawerList;
    private DrawerLayout drawerLayout;
    static OrderProfileProductActivity instance;
    Context context;
    EditText nameEdit;
    EditText familyEdit;
    EditText mobileEdit;
    EditText telphoneEdit;
    EditText addressEdit;
    EditText postcodeEdit; 
    EditText mellicodeEdit; 
    EditText descriptionEdit;
    EditText deliveryTimeEdit;
    Spinner citySpinner;
    Spinner subCitySpinner;
    LayoutInflater inflater;
    /**
     * Position 0 maps to Sex true and position 1 to false; fillFields and saveFields both rely on
     * this order.
     */
    ArrayList<String> genders = new ArrayList<String>();
    ArrayList<String> deliveryOptions = new ArrayList<String>();
    Spinner genderSpinner;
    Spinner deliverySpinner;
    /**
     * Parallel to MainActivity.cities: spinner position i stands for cities.get(i), which
     * saveFields uses to read the city ID.
     */
    ArrayList<String> cityTitles = new ArrayList<String>();
    ArrayList<String> subCityTitles = new ArrayList<String>();
    /**
     * Static and indexed by sub-city spinner position in saveFields; nothing in this class adds to
     * it.
     */
    static ArrayList<SubCITY> subCities = new ArrayList<SubCITY>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_product_profile);
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        
        
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController menuController = new DrawerMenuController(OrderProfileProductActivity.this, drawerLayout, drawerList);
		menuController.setupMenu();
		nameEdit = (EditText) findViewById(R.id.edtTxtOrderName);
		familyEdit = (EditText) findViewById(R.id.edtTxtOrderFamily);
		mobileEdit = (EditText) findViewById(R.id.edtTxtOrderMobile);
		telphoneEdit = (EditText) findViewById(R.id.edtTxtOrderTelphone);
		addressEdit = (EditText) findViewById(R.id.edtTxtOrderAddress);
		postcodeEdit = (EditText) findViewById(R.id.edtTxtOrderPostcode);
		mellicodeEdit = (EditText) findViewById(R.id.edtTxtOrdermellicode);
		descriptionEdit = (EditText) findViewById(R.id.edtTxtOrderDescription);
		deliveryTimeEdit = (EditText) findViewById(R.id.edtTxtOrderDeliveryTime);
		genderSpinner = (Spinner) findViewById(R.id.spinnerOrderGender);
		deliverySpinner = (Spinner) findViewById(R.id.spinnerOrderDelivery);
		// The inflater is handed to each StringSpinnerAdapter to build the spinner rows.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		citySpinner = (Spinner) findViewById(R.id.spinnerOrderCity);
		subCitySpinner = (Spinner) findViewById(R.id.spinnerOrdersubCity);
		// Titles are copied in list order so that each spinner position matches its city's index.
		for (int i=0; i<MainActivity.cities.size(); i++){
			cityTitles.add(MainActivity.cities.get(i).Title);
		}
		genders.add("مرد");
		genders.add("زن");
		// Position 0 sets MainActivity.deliveryType to 1; any other position sets it to 2.
		deliveryOptions.add("پیشتاز");
		deliveryOptions.add("سفارشی");
		StringSpinnerAdapter genderAdapter = new StringSpinnerAdapter(inflater, genders);
		genderSpinner.setAdapter(genderAdapter);
		StringSpinnerAdapter deliveryAdapter = new StringSpinnerAdapter(inflater, deliveryOptions);
		deliverySpinner.setAdapter(deliveryAdapter);
		StringSpinnerAdapter cityAdapter = new StringSpinnerAdapter(inflater, cityTitles);
		citySpinner.setAdapter(cityAdapter);
		// The listener is given this screen and is attached before fillFields selects the saved
		// city.
		citySpinner.setOnItemSelectedListener(new OrderProfileCitySelectListener(this));
		fillFields();
	    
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
     * Only one of the two branches runs, because saveFields does not change flashCardMode.
     * Emptiness is tested on untrimmed text, so spaces count as filled. On success, saveFields
     * runs before this screen finishes and the confirm screen starts.
     */
    public void btnShareTitle(View view) 
    {
    	if (!MainActivity.flashCardMode){
	    	if (!nameEdit.getText().toString().equals("") && !familyEdit.getText().toString().equals("") && 
	    		!mobileEdit.getText().toString().equals("") && !addressEdit.getText().toString().equals("") &&
	    		!postcodeEdit.getText().toString().equals("")){
	    		saveFields();
	            finish();
	    		startActivity(new Intent(this, OrderConfirmActivity.class));
	    	}else{
	    		MessageDialog.show(context, "موارد خالی را تکمیل کنید", true);
	    	}
    	}
    	if (MainActivity.flashCardMode){
    		if (!nameEdit.getText().toString().equals("") && !familyEdit.getText().toString().equals("") && 
    	    		!mobileEdit.getText().toString().equals("")){
    			saveFields();
 	            finish();
 	    		startActivity(new Intent(this, OrderConfirmActivity.class));
    		}else{
 	    		MessageDialog.show(context, "موارد خالی را تکمیل کنید", true);
 	    	}
    	}
    }
    
	/**
	 * btnBack and the card button return to the basket; the toolbar back button only closes this
	 * screen.
	 */
	public void onClick(View v) {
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
	 * Restores the text fields and the city and gender spinners. Description, delivery time,
	 * delivery type and sub-city are not restored and start at their defaults.
	 */
	public void fillFields(){
		if (MainActivity.profile != null){
			nameEdit.setText(MainActivity.profile.Name);
			familyEdit.setText(MainActivity.profile.Family);
			mobileEdit.setText(MainActivity.profile.Mobile);
			telphoneEdit.setText(MainActivity.profile.Telphone);
			addressEdit.setText(MainActivity.profile.Address);
			postcodeEdit.setText(MainActivity.profile.Postcode);
			mellicodeEdit.setText(MainActivity.profile.Mellicode);
			// Linear search for the profile's Cityid. If nothing matches, or cities is empty,
			// position 0 is kept. Example: cities with IDs 3, 7, 12 and Cityid 7 select position
			// 1.
			int cityPos = 0;
			for (int i=0; i<MainActivity.cities.size(); i++){
				if (MainActivity.profile.Cityid == MainActivity.cities.get(i).ID){
					cityPos = i;
					break;
				}
    		}
			citySpinner.setSelection(cityPos);
			if (MainActivity.profile.Sex){
				genderSpinner.setSelection(0);
			}else{
				genderSpinner.setSelection(1);
			}
		}
	}
	
	
	/**
	 * Copies raw, untrimmed text into MainActivity.profile; with no profile nothing is saved,
	 * deliveryType included.
	 */
	public void saveFields(){
		if (MainActivity.profile != null){
			MainActivity.profile.Name = nameEdit.getText().toString();
			MainActivity.profile.Family = familyEdit.getText().toString();
			MainActivity.profile.Mobile = mobileEdit.getText().toString();
			MainActivity.profile.Telphone = telphoneEdit.getText().toString();
			MainActivity.profile.Address = addressEdit.getText().toString();
			MainActivity.profile.Postcode = postcodeEdit.getText().toString();
			MainActivity.profile.Mellicode = mellicodeEdit.getText().toString();
			MainActivity.profile._OrderDesc = descriptionEdit.getText().toString();
			MainActivity.profile._OrderDeliverytime = deliveryTimeEdit.getText().toString();
			// The city spinner needs a valid selection: an empty list gives position -1, and get
			// then throws. A city without sub-cities leaves the sub-city spinner empty (position
			// -1), and 0 stands for no sub-city; otherwise the static subCities holds the entry at
			// the selected position.
			int cityId = MainActivity.cities.get(citySpinner.getSelectedItemPosition()).ID;
			int subCityId = subCitySpinner.getSelectedItemPosition() < 0 ? 0 : subCities.get(subCitySpinner.getSelectedItemPosition()).ID;
			MainActivity.profile.Cityid = cityId;
			MainActivity.profile.Subcityid = subCityId;
			if (genderSpinner.getSelectedItemPosition() == 0){
				MainActivity.profile.Sex = true;
			}else{
				MainActivity.profile.Sex = false;
			}
			// The delivery type is kept on MainActivity rather than on the profile.
			if (deliverySpinner.getSelectedItemPosition() == 0){
				MainActivity.deliveryType = 1;
			}else{
				MainActivity.deliveryType = 2;
			}
		}
	}
}
