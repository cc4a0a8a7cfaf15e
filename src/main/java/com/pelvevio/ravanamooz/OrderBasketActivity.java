/*
 * Shows the basket that MainActivity holds, with its price, tax, pay and post totals.
 * MainActivity.flashCardMode picks the basket: flash cards or products. The totals views and
 * instance are static so refreshTotals can be called without a reference to the activity. The
 * adapter is handed this activity too. refreshTotals needs onCreate to have bound those views
 * first. btnKeepOrder goes on to the profile screen for the current mode only when online and that
 * basket is not empty.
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
import android.widget.ListView;
import android.widget.TextView;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.OrderBasketAdapter;
import com.pelvevio.ravanamooz.baseclass.TRANSACTION;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

import java.util.ArrayList;
import java.util.List;

public class OrderBasketActivity extends Activity {

	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	static List<TRANSACTION> transactions = new ArrayList<TRANSACTION>();
	static OrderBasketActivity instance;
	Context context;
	/**
	 * These static views are set in onCreate; refreshTotals writes through them, so it must not
	 * run before this screen is created.
	 */
	static TextView priceText;
	static TextView taxText;
	static TextView payText;
	static TextView postText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_basket);
		
		instance = this;
		context = this;
		
		MainActivity.updateBasketCount(instance);

		MainActivity.calculateTotal();
		
		priceText = (TextView) findViewById(R.id.txtShoppingPriceDes);
		taxText = (TextView) findViewById(R.id.txtShoppingTaxationDes);
		payText = (TextView) findViewById(R.id.txtShoppingPayDes);
		postText = (TextView) findViewById(R.id.txtShoppingPostDes);
		
		refreshTotals();
		
		OrderBasketAdapter orderBasketAdapter;
		
		// The adapter gets the basket for the current mode, null for the other one, and a flag
		// naming the mode.
		if(MainActivity.flashCardMode)
			orderBasketAdapter = new OrderBasketAdapter(this, this, MainActivity.flashCardBasket, null, true);
		else
			orderBasketAdapter = new OrderBasketAdapter(this, this, null, MainActivity.productBasket, false);
		
		
		ListView list = (ListView)findViewById(R.id.listViewOrderBasket);
		list.setAdapter(orderBasketAdapter);
		
		ListViewHeightUtils.setListViewHeight(list);
		
		//Menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

		new DrawerMenuController(OrderBasketActivity.this, drawerLayout, drawerList).setupMenu();
	}
	
	//Menu
	public void imgBtnMenuDrawer(View v) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	public void btnKeepOrder(View v)
	{
		if(MainActivity.networkStatus.isConnected())
		{	
			// Only the basket for the current mode is checked: with flashCardMode true, an empty
			// flashCardBasket gives the empty-basket message even if productBasket has items.
			if((MainActivity.flashCardMode == true && MainActivity.flashCardBasket.size() > 0) || (MainActivity.flashCardMode == false && MainActivity.productBasket.size() > 0))
			{
				if(MainActivity.flashCardMode)
					startActivity(new Intent(this, OrderProfileActivity.class));
				else
					startActivity(new Intent(this, OrderProfileProductActivity.class));
				
				// The next screen is started first and then this one is closed, so back from the
				// profile screen does not return here.
				finish();
			}
	    	else
	    	{
	    		MessageDialog.show(instance, "سبد خرید خالی است", false);
	    	}
		}
    	else
    	{
    		MessageDialog.show(instance, "ارتباط اینترنتی وجود ندارد", false);
    	}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.imgBtnToolbarBack:
				this.finish();
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Recomputes the totals in MainActivity before showing them, so calling it after any basket
	 * change updates the screen and the basket count.
	 */
	public static void refreshTotals()
	{
		MainActivity.calculateTotal();
		
		priceText.setText(String.valueOf(MainActivity.basketPrice));
		taxText.setText(String.valueOf(MainActivity.tax));
		payText.setText(String.valueOf(MainActivity.totalPrice));
		
		MainActivity.updateBasketCount(instance);
		
		if(!MainActivity.flashCardMode)
		{
			// In product mode a post cost of zero or less shows "-"; flash card orders always show
			// "0".
			if(MainActivity.extraCost > 0)
				postText.setText(String.valueOf(MainActivity.extraCost));
			else
				postText.setText("-");
		}
		else
		{
			postText.setText("0");
		}
	}
}
