/*
 * Last step before payment: it shows the basket, the totals and the saved profile. onCreate resets
 * MainActivity.extraCost to 0 and computes the totals. In product mode it builds a presave URL
 * from the basket's ids and counts and starts an OrderConfirmTask with this activity. Paying is
 * refused in product mode until postFeeCalculated is true. Flash card orders hide the post section
 * and can pay at once. Static totals views and instance let refreshTotals be called from outside
 * the activity. It only displays MainActivity's current values and does not recompute them.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.OrderConfirmAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

import org.json.JSONArray;

public class OrderConfirmActivity extends Activity {

	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	static OrderConfirmActivity instance;
	JSONArray jsonItems;
	Context context;
	
	static TextView priceText;
	static TextView taxText;
	static TextView postText;
	static RelativeLayout postLayout;
	static TextView payText;
	
	/**
	 * Starts false; btnStartPay will not go on in product mode until it is true.
	 */
	boolean postFeeCalculated = false;
	
	TextView nameText;
	TextView familyText;
	TextView mobileText;
	LinearLayout postProductLayout;
	

	TextView telephoneText;
	TextView addressText;
	TextView postcodeText;
	TextView melliCodeText;
	
	/**
	 * Filled by presaveOrder before the task starts; the task is handed this activity.
	 */
	String presaveUrl = "";
	String presaveResult = "";
	String orderCode = "";
	
	String extraCostText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_confirm);
		
		instance = this;
		context = this;
		
		OrderConfirmAdapter orderConfirmAdapter;
		
		
		MainActivity.updateBasketCount(instance);
		
		nameText = (TextView) findViewById(R.id.tvProfileName);
		familyText = (TextView) findViewById(R.id.tvProfileFamily);
		mobileText = (TextView) findViewById(R.id.tvProfileMobile);
		
		postText = (TextView) findViewById(R.id.txtShoppingPostDes);
		postLayout = (RelativeLayout) findViewById(R.id.layout_post);
		postProductLayout = (LinearLayout) findViewById(R.id.ll_post_product);
		telephoneText = (TextView) findViewById(R.id.tvProfileTelphone);
		addressText = (TextView) findViewById(R.id.tvProfileAddress);
		postcodeText = (TextView) findViewById(R.id.tvProfilePostcode);
		melliCodeText = (TextView) findViewById(R.id.tvProfilemellicode);
		
		// Clears any post cost left from an earlier order, so refreshTotals shows "-" until a
		// positive value is set.
		MainActivity.extraCost = 0;
		
		if(MainActivity.flashCardMode)
		{
			postProductLayout.setVisibility(View.GONE);
		}
		
		MainActivity.calculateTotal();
		
		
		priceText = (TextView) findViewById(R.id.txtShoppingPriceDes);
		taxText = (TextView) findViewById(R.id.txtShoppingTaxationDes);
		payText = (TextView) findViewById(R.id.txtShoppingPayDes);
		// The price, tax and pay views are bound before refreshTotals reads them; postText and
		// postLayout were bound above.
		if(MainActivity.flashCardMode == false)
			presaveOrder();
		
		refreshTotals();
		
		//Menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

		new DrawerMenuController(this, drawerLayout, drawerList).setupMenu();
		
		if(MainActivity.flashCardMode)
		{
			orderConfirmAdapter = new OrderConfirmAdapter(this, MainActivity.flashCardBasket, null, true);
		
			ListView list = (ListView)findViewById(R.id.listViewOrderConfirm);
			list.setAdapter(orderConfirmAdapter);
			ListViewHeightUtils.setListViewHeight(list);
		}
		else
		{
			orderConfirmAdapter = new OrderConfirmAdapter(this, null, MainActivity.productBasket, false);
		
			ListView list = (ListView)findViewById(R.id.listViewOrderConfirm);
			list.setAdapter(orderConfirmAdapter);
			ListViewHeightUtils.setListViewHeight(list);
		}
		
		//Autofill Profile
		fillProfile();
	}
	
	//Menu
	public void imgBtnMenuDrawer(View v) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}
	
	public void btnStartPay(View v)
	{
		// Flash card orders have no post fee, so they skip the wait.
		if(postFeeCalculated == true || MainActivity.flashCardMode)
		{
			finish();
			startActivity(new Intent(this, OrderPayActivity.class));
		}
		else
		{
			MessageDialog.show(context, "در حال محاسبه هزینه پستی لطفا چند لحظه منتظر بمانید", true);
		}
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// Back reopens the profile screen that matches the current mode.
			case R.id.btnBack:
				this.finish();
				if(MainActivity.flashCardMode)
				{
					intent = new Intent(this, OrderProfileActivity.class);
					startActivity(intent);
				}
				else
				{
					intent = new Intent(this, OrderProfileProductActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.imgBtnToolbarCard:
				this.finish();
				intent = new Intent(this, OrderBasketActivity.class);
				startActivity(intent);
				break;
			case R.id.imgBtnToolbarBack:
				this.finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Unlike the basket screen's version, this does not call calculateTotal, so callers must
	 * update MainActivity's totals before calling it.
	 */
	public static void refreshTotals()
	{		
		priceText.setText(String.valueOf(MainActivity.basketPrice));
		taxText.setText(String.valueOf(MainActivity.tax));
		payText.setText(String.valueOf(MainActivity.totalPrice));
		
		if(!MainActivity.flashCardMode)
		{
			postLayout.setVisibility(View.VISIBLE);
			
			if(MainActivity.extraCost > 0)
				postText.setText(String.valueOf(MainActivity.extraCost));
			else
				postText.setText("-");
			
		}
		else
		{
			postLayout.setVisibility(View.GONE);
			postText.setText("0");
		}
	}
	
	public void fillProfile()
	{
		// With no profile, the fields keep their layout defaults.
		if(MainActivity.profile != null)
		{
			nameText.setText(MainActivity.profile.Name);
			familyText.setText(MainActivity.profile.Family);
			mobileText.setText(MainActivity.profile.Mobile);
			telephoneText.setText(MainActivity.profile.Telphone);
			addressText.setText(MainActivity.profile.Address);
			postcodeText.setText(MainActivity.profile.Postcode);
			melliCodeText.setText(MainActivity.profile.Mellicode);
		}
	}
	
	public void presaveOrder()
	{
		String pids = "";
		String counts = "";
		
		if(!MainActivity.flashCardMode)
		{
			// Builds matching comma-separated lists; for items with IDs 5 and 9 and counts 2 and 1
			// it gives pids "5,9" and counts "2,1", with no comma after the last item.
			for(int i = 0; i < MainActivity.productBasket.size(); i ++)
			{
				try
				{
					pids += MainActivity.productBasket.get(i).ID;
					if(i < (MainActivity.productBasket.size() - 1))
						pids += ",";
					
					counts += MainActivity.productBasket.get(i)._Count;
					if(i < (MainActivity.productBasket.size() - 1))
						counts += ",";
				}
				catch(Exception ex)
				{
						
				}
			}
		}
		
		String userName = MainActivity.getUserName();
		userName = userName.trim();
		// The name is trimmed, then only spaces are turned into %20.
		userName = userName.replace(" ", "%20");
		
		// The offer parameter is always sent empty; the city, subcity and delivery type come from
		// MainActivity's profile and settings.
		presaveUrl = MainActivity.serviceUrl + "&key=presaveorder" + "&username=" + userName + "&offer=" + "" + "&pids=" + pids + "&counts=" + counts + "&cityid=" + MainActivity.profile.Cityid + "&subcityid=" + MainActivity.profile.Subcityid + "&deliverytype=" + MainActivity.deliveryType;
		
		// presaveUrl must be set before the task is started with this activity.
		new OrderConfirmTask(this).execute();
	}
}
