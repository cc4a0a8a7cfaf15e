/*
 * Shows the order invoice layout with the shared drawer menu. Only the Home button is handled, and
 * it simply closes this screen. The menu button opens or closes the drawer.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class OrderFactorActivity extends Activity {

	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_order_factor);
		
		//Menu
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

		new DrawerMenuController(OrderFactorActivity.this, drawerLayout, drawerList).setupMenu();
	}
	
	//Menu
	public void imgBtnMenuDrawer(View v) {
		// Opens the drawer when it is closed and closes it when it is open.
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// Home only closes this screen, which returns to whatever activity lies beneath it.
			case R.id.btnHome:
				this.finish();
				break;
			default:
				break;
		}
	}
}
