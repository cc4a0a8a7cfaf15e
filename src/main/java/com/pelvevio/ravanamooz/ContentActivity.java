/*
 * Shows an information page from the server inside a WebView. onCreate sets up the drawer menu,
 * configures the WebView with JavaScript, multiple-window and zoom support and caching turned off,
 * installs ContentWebViewClient and then loads a single fixed address built from
 * MainActivity.baseUrl. The toolbar buttons either open the order basket or simply finish this
 * screen.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import baseclass.ConnectionChecker;
import baseclass.UserSession;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class ContentActivity extends Activity {

	static ContentActivity instance;
	private DrawerLayout drawerLayout;
	ExpandableListView drawerList;
	Context context;
	private static WebView webView;
	String pageKey = "";
	String pageUrl = "";
	String pageTitle = "";
	private ConnectionChecker connectionChecker;
	UserSession sessionManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_content);
		instance = this;
		context = this;
		MainActivity.updateBasketCount(instance);
		connectionChecker = new ConnectionChecker(context);
		sessionManager = new UserSession(context);


		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController drawerMenuController = new DrawerMenuController(this,drawerLayout,drawerList);
		drawerMenuController.setupMenu();




		webView = (WebView) findViewById(R.id.webViewContent);


		// This client and the chrome client on the next lines are replaced further down, since
		// each setter keeps only the last client given.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Lets page scripts ask for new windows, which are routed to the WebChromeClient installed
		// below.
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
		// Together with LOAD_NO_CACHE, every opening of this screen fetches the page from the
		// network rather than any stored copy.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE );

		webView.setWebChromeClient(new WebChromeClient());
		// ContentWebViewClient, given this activity, is the client that handles page navigation
		// and loading events for this view.
		webView.setWebViewClient(new ContentWebViewClient(this));

		// The page key is fixed to "about". The address starts with MainActivity.baseUrl.
		webView.loadUrl(MainActivity.baseUrl + "/Home/ContentText?pagekey=about");



	}

	public void imgBtnMenuDrawer(View v)
	{
		if(drawerLayout.isDrawerOpen(drawerList))
		{
			drawerLayout.closeDrawer(drawerList);
		}
		else
		{
			drawerLayout.openDrawer(drawerList);
		}
	}
	/**
	 * The basket button finishes this screen before opening OrderBasketActivity; back only
	 * finishes it.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.imgBtnToolbarCard:

				finish();
				Intent basketIntent = new Intent(this, OrderBasketActivity.class);
				startActivity(basketIntent);

				break;
			case R.id.imgBtnToolbarBack:
				finish();
				break;
		}
	}

}
