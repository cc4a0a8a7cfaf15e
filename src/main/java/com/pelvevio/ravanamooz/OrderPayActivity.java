/*
 * Shows the basket price on the payment screen, lets the user check an offer code, and submits the
 * order to the service. The button handlers lead to three request paths: checkOfferStatus queues a
 * JSON offer query behind a loading dialog, saveOrder builds a saveorder query from the basket and
 * MainActivity.profile and runs OrderPaySubmitTask behind a spinner dialog, and checkOrder queues
 * a checkorder query for orderCode. Results come back through listener objects that are each given
 * this activity. Much of the state is shared through static fields of MainActivity and of this
 * class (instance, progressDialog, loadingDialog, hasOffer, orderChecked), so these point at the
 * most recently created screen.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import baseclass.AppController;
import baseclass.ConnectionChecker;
import baseclass.EditTextFont;
import baseclass.MessageDialog;
import baseclass.TextViewFont;

import com.pelvevio.ravanamooz.baseclass.OFFER;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class OrderPayActivity extends Activity implements OnClickListener{
    ExpandableListView drawerList;
    private DrawerLayout drawerLayout; 
    static OrderPayActivity instance;
    Context context;
    EditTextFont offerEdit;
    TextView priceText;
    CheckBox payCheckBox;
    JSONArray orderItems;
    String saveOrderUrl;
    /**
     * Gates btnShowFactor, which checks the offer code only while this is true; unlike
     * orderChecked, onCreate does not reset it.
     */
    public static boolean hasOffer = false;
    String paymentCode;
    String paymentUrl;
    static boolean requestSucceeded;
    ConnectionChecker networkChecker;
    /**
     * getDiscountedPrice reads Valuetype and Value from this object and may overwrite Value with
     * the percentage cap.
     */
    OFFER appliedOffer = new OFFER();
    OrderPaySubmitTask saveOrderTask = new OrderPaySubmitTask(this); 
    static ProgressDialog progressDialog;
    /**
     * False means the next order button press calls saveOrder, and true means it calls checkOrder;
     * onCreate resets it to false.
     */
    public static boolean orderChecked = false;
    String saveResult = "";
    String orderCode = "";
    String orderType = "flashcard";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_pay);
        // instance is assigned first because updateBasketCount and ConnectionChecker are given it.
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        // Request state is cleared on every creation, so a new screen does not submit or poll with
        // an earlier order's code or URL.
        saveResult = "";
        saveOrderUrl = "";
        paymentCode = "";
        paymentUrl= "";
        orderCode = "";
        orderChecked = false;
        // orderType follows the basket mode in MainActivity and is sent as the ordertype parameter
        // in saveOrder.
        if (MainActivity.flashCardMode){
        	orderType = "flashcard";
        }else{
        	orderType = "product";
        }
        
        drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController menuController = new DrawerMenuController(OrderPayActivity.this, drawerLayout, drawerList);
		menuController.setupMenu();
	    networkChecker = new ConnectionChecker(instance);
	    offerEdit = (EditTextFont) findViewById(R.id.EditTextPayShopOffer);
	    priceText = (TextViewFont) findViewById(R.id.txtPayShopPriceDes);
	    // Shows MainActivity.totalPrice as is, not the result of getDiscountedPrice.
	    priceText.setText(String.valueOf(MainActivity.totalPrice) + " ریال");
	    // The offer field starts disabled, and the checkbox gets an OrderPayCheckListener that is
	    // given this screen.
	    offerEdit.setEnabled(false);
	    payCheckBox = (CheckBox) findViewById(R.id.payCheckBox);
	    payCheckBox.setOnCheckedChangeListener(new OrderPayCheckListener(this));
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
     * Checks the offer code with the server only when hasOffer is set and the field is non-empty;
     * otherwise shows one of two messages. The emptiness test runs on untrimmed text, so spaces
     * alone pass and then become an empty code in checkOfferStatus.
     */
    public void btnShowFactor(View view){
    	if (hasOffer){
    		if (!offerEdit.getText().toString().equals("")){
    			checkOfferStatus();
    		}else{
    			MessageDialog.show(instance, "کد تخفیف را وارد کنید", false);
    		}
    	}else{
    		MessageDialog.show(instance, "برای استفاده از تخفیف چک مربوط را فعال کنید", false);
    	}
    }
    
    /**
     * Needs MainActivity.networkStatus to be connected. The first press saves the order, and once
     * orderChecked is true, presses poll its status with checkOrder instead.
     */
    public void btnCheckorder(View view){
    	if (MainActivity.networkStatus.isConnected()){
    		if (orderChecked){
    			checkOrder();
    		}else{
    			saveOrder();
    		}
    	}else{
    		MessageDialog.show(instance, "ارتباط اینترنتی وجود ندارد", false);
    	}
    }
    

    /**
     * Same connectivity check and save-or-check choice as btnCheckorder, bound to another button.
     */
    public void btnShowOrder(View view){
    	if (MainActivity.networkStatus.isConnected()){
    		if (orderChecked){
    			checkOrder();
    		}else{
    			saveOrder();
    		}
    	}else{
    		MessageDialog.show(instance, "ارتباط اینترنتی وجود ندارد", false);
    	}
    }
    
	@Override
	public void onClick(View v) {
		// btnBack and the toolbar back button only close this screen; the card button closes it
		// and opens the basket.
		switch (v.getId()){
	        case R.id.btnBack:
	            finish();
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
	
	public void checkOfferStatus(){
		// The code is percent-encoded. The user name goes into the URL as typed.
		String offer = Uri.encode(offerEdit.getText().toString().trim());
		String tempUrl = MainActivity.serviceUrl + "&key=offerstatus&offer="+offer+"&username="+MainActivity.getUserName();
		JsonArrayRequest offerRequest = new JsonArrayRequest(tempUrl, new OrderPayResponseListener(this) , new OrderPayErrorListener(this));
		// The loading dialog is shown before the request is queued and is closed through
		// dismissLoadingDialog.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading...");
		loadingDialog.show();
		AppController.getInstance().addToRequestQueue(offerRequest);
	}
	
	// Valuetype 1 subtracts a fixed amount, 2 subtracts a percentage (capped at 100)
	@SuppressLint("NewApi") public int getDiscountedPrice(){
		int discount = 0;
		int price = 0;
		int finalPrice = 0;
		price = MainActivity.basketPrice;
		if (appliedOffer.Valuetype == 1){
			price = price - Integer.valueOf(appliedOffer.Value);
			finalPrice = price;
			if (finalPrice <0){
				finalPrice = 0;
			}
		}else if (appliedOffer.Valuetype == 2){
			if (Integer.valueOf(appliedOffer.Value) > 100)
				appliedOffer.Value = String.valueOf(100);
			// Value must parse as an int, or Integer.valueOf throws NumberFormatException. Integer
			// division truncates: price 999 at 10 gives discount 99 rather than 99.9, so the final
			// price is 900. Value "150" is capped to "100", so the discount equals the whole
			// price.
			discount = (price) * (Integer.valueOf(appliedOffer.Value))/100;
			finalPrice = price - discount;
			if (finalPrice <0){
				finalPrice = 0;
			}
		}else{
			finalPrice = price;
		}
		
		return (finalPrice + MainActivity.extraCost);
	}
	public void saveOrder(){
		String pids = "";
		String counts = "";
		String offer = "";
		// The offer code is trimmed and percent-encoded, as the profile fields below are.
		if (!offerEdit.getText().toString().equals("")){
			offer = Uri.encode(offerEdit.getText().toString().trim());
		}
		
		// The spinner dialog is built only when a context exists; the null check before show
		// relies on this.
		if (context != null){
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("");
			progressDialog.setMessage("صبر کنید ...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Joins values with commas and no trailing comma: basket IDs 5, 8, 9 give pids "5,8,9".
		// Flash-card mode fills only pids and sends counts empty. Product mode also fills counts
		// from each _Count in the same order, for example "1,2,1". An item that throws is skipped
		// silently.
		if (MainActivity.flashCardMode){
			for (int i=0; i<MainActivity.flashCardBasket.size(); i++){
    			try{
	        		pids += String.valueOf(MainActivity.flashCardBasket.get(i).ID);
	        		if (i < MainActivity.flashCardBasket.size()-1){
	        			pids += ",";
	        		}
    			}catch(Exception ex){}
        	}
		}else{
			for (int i=0; i<MainActivity.productBasket.size(); i++){
    			try{
	        		pids += String.valueOf(MainActivity.productBasket.get(i).ID);
	        		if (i < MainActivity.productBasket.size()-1){
	        			pids += ",";
	        		}
	        		counts += String.valueOf(MainActivity.productBasket.get(i)._Count);
	        		if (i < MainActivity.productBasket.size()-1){
	        			counts += ",";
	        		}
    			}catch(Exception ex){}
        	}
		}
		String userName = MainActivity.getUserName().trim();
		String fName = MainActivity.profile.Name.trim();
		String lName = MainActivity.profile.Family.trim();
		String mobile = MainActivity.profile.Mobile.trim();
		String desc = MainActivity.profile._OrderDesc.trim();
		String deliverytime = MainActivity.profile._OrderDeliverytime.trim();
		String telphone = MainActivity.profile.Telphone.trim();
		String address = MainActivity.profile.Address.trim();
		String postcode = MainActivity.profile.Postcode.trim();
		// Mellicode is the only profile field null-checked here; an empty string replaces null so
		// trim does not throw.
		if (MainActivity.profile.Mellicode == null){
			MainActivity.profile.Mellicode = "";
		}
		String mellicode = MainActivity.profile.Mellicode.trim();
		// Values are percent-encoded, spaces as %20, so characters such as '&' or '#' cannot alter
		// the request.
		userName = Uri.encode(userName);
		fName = Uri.encode(fName);
		lName = Uri.encode(lName);
		mobile = Uri.encode(mobile);
		telphone = Uri.encode(telphone);
		address = Uri.encode(address);
		postcode = Uri.encode(postcode);
		mellicode = Uri.encode(mellicode);
		desc = Uri.encode(desc);
		deliverytime = Uri.encode(deliverytime);
		
    	// Sex true maps to gender 1 and false to 2, matching spinner positions 0 and 1 on the
    	// product profile screen.
    	String gender = "1";
    	if (!MainActivity.profile.Sex)
    		gender = "2";
		// The query is stored in saveOrderUrl before the task is created. cityid and subcityid are
		// ints appended as is, and offer is empty when no code was typed.
		saveOrderUrl = MainActivity.serviceUrl + "&key=saveorder&username="+userName+"&offer="+offer+"&pids="+pids+"&counts="+counts+"&name="+fName+
			"&family="+lName+"&mobile="+mobile+"&telphone="+telphone+"&address="+address+"&postcode="+postcode+"&mellicode="+mellicode+"&ordertype="+orderType+
			"&cityid="+ MainActivity.profile.Cityid +"&subcityid="+MainActivity.profile.Subcityid+"&description="+desc+"&deliverytime="+deliverytime+
			"&gender="+gender;
		if (progressDialog != null){
			progressDialog.show();
		}
		// Each save creates a new OrderPaySubmitTask, replacing the one made at field
		// initialisation, and starts it with an empty argument array.
		saveOrderTask = new OrderPaySubmitTask(this);
		saveOrderTask.execute(new String[]{});
	}
	/**
	 * Dialog for the offer check, kept apart from the progressDialog that saveOrder uses.
	 */
	private static ProgressDialog loadingDialog;
    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    static void dismissLoadingDialog(){
    	if (loadingDialog!=null){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }
    
    /**
     * Polls the server about the saved order by orderCode, which onCreate empties. No dialog is
     * shown, and errors go to the quiet listener.
     */
    public void checkOrder(){
    	String url = MainActivity.serviceUrl + "&key=checkorder&ordercode="+orderCode;
    	JsonArrayRequest orderRequest = new JsonArrayRequest(url, new OrderPayResultListener(this) , new OrderPayQuietErrorListener(this));
		AppController.getInstance().addToRequestQueue(orderRequest);
    }
}
