/*
 * Shows the group list in a ListView. It reuses MainActivity.groups when that list has entries,
 * and otherwise requests key=grouplist through Volley, with GroupsResponseListener and
 * GroupsErrorListener handling the reply. The static instance and progressBar let the static
 * loadGroupList reach this activity's views. onCreate loads only when MainActivity.networkStatus
 * reports a connection, and otherwise shows a message dialog. Toolbar buttons finish this screen,
 * and most of them then open another screen.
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
import android.widget.ProgressBar;

import baseclass.AppController;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.GroupAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.android.volley.toolbox.JsonArrayRequest;

public class GroupActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Static and assigned in onCreate before loadGroupList runs, because loadGroupList is static
	 * and finds the ListView through this reference.
	 */
	static GroupActivity instance;
	Context context;
    static ProgressBar progressBar;
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group);
        
        instance = this;
        context = this;
        MainActivity.updateBasketCount(instance);
        
        progressBar =  (ProgressBar)findViewById(R.id.Group_List_progress_bar);
        ListView listView = (ListView)findViewById(R.id.listViewGroup);
		listView.setOnItemClickListener(new GroupItemClickListener(this));	
		
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		DrawerMenuController menuController = new DrawerMenuController(this, drawerLayout, drawerList);
		menuController.setupMenu();
		
		MainActivity.updateToolbar(instance);
		// The spinner is shown before loading. In the cached branch, loadGroupList hides it
		// straight away. When offline, nothing here hides it.
		MainActivity.showProgress(progressBar);
		if(MainActivity.networkStatus.isConnected()){
			loadGroupList();
		}else{
			MessageDialog.show(instance, "ارتباط اینترنتی وجود ندارد", false);
		}
    }
    
    /**
     * Toggles the navigation drawer: it closes the drawer if it is open and opens it otherwise.
     */
    public void imgBtnMenuDrawer(View v){
		if(drawerLayout.isDrawerOpen(drawerList)){
			drawerLayout.closeDrawer(drawerList);
		}else{
			drawerLayout.openDrawer(drawerList);
		}
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()){
		case R.id.btnToolbarLogout:
    		// Logout is delegated to MainActivity with both the context and the activity.
    		MainActivity.showLogoutDialog(context, instance);
			break;
		case R.id.btnToolbarLogin:
    		finish();
    		startActivity(new Intent(this,LoginActivity.class));
			break;
		case R.id.btnToolbarRegister:
    		finish();
    		startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.btnToolbarMyLibrary:
    		finish();
    		startActivity(new Intent(this,LibraryActivity.class));
			break;
		case R.id.imgBtnToolbarCard:
    		finish();
    		startActivity(new Intent(this,OrderBasketActivity.class));
			break;
		case R.id.imgBtnToolbarBack:
    		// Back only finishes this screen; unlike the other buttons, it starts nothing new.
    		finish();
			break;
		default:	
    	}
    }
    
    /**
     * The cached branch uses instance and progressBar, so this must run after onCreate has set
     * them. A fresh adapter is built on every call.
     */
    public static void loadGroupList(){
        if(MainActivity.groups.size()>0){
        	GroupAdapter adapter = new GroupAdapter(instance,MainActivity.groups);
        	ListView listView = (ListView)instance.findViewById(R.id.listViewGroup);
        	listView.setAdapter(adapter);
        	MainActivity.hideProgress(progressBar);
        }else{
        	// The lookup key is appended with '&' to the query serviceUrl already carries.
        	String url = MainActivity.serviceUrl+"&key=grouplist";
        	
    		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
    		        new GroupsResponseListener(),
    		        new GroupsErrorListener());
    		
    		AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        }
	}
    
}
