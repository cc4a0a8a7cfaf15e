/*
 * Presents a help slideshow. A ViewPager shows the sixteen drawables in imageIds through
 * HelpPagerAdapter, while a row of indicator ImageViews in galleryLayout marks pages, with the
 * first one highlighted at start. Opening the screen stores ishelpviewed = 1 in the default shared
 * preferences. Page changes go to HelpPageChangeListener, and a HelpAutoSlideTask is constructed
 * with this activity. The static fields hold the slideshow state across activity instances.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvevio.ravanamooz.adapters.HelpPagerAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

public class HelpActivity extends Activity implements View.OnClickListener
{
	static HelpActivity instance;
	Context context;
	/**
	 * Static slideshow state. onCreate resets imageViews, pageCount and slideCount on every
	 * creation but leaves currentPage with its last value.
	 */
	static int currentPage = 0;
	static int slideCount = 0;
	static ImageView[] imageViews;
	static int pageCount;
	static ViewPager pager;
	static private LinearLayout galleryLayout;
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;

	/**
	 * The order here is the page order, and its length, 16, sets both pageCount and slideCount.
	 */
	private final int[] imageIds = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, 
			R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9, R.drawable.h10, 
			R.drawable.h11, R.drawable.h12, R.drawable.h13, R.drawable.h14, R.drawable.h15, R.drawable.h16};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		
		pager  = (ViewPager)findViewById(R.id.pager);
		instance = this;
		context = this;
		MainActivity.updateBasketCount(instance);
		
		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		DrawerMenuController menuController = new DrawerMenuController(this, drawerLayout, drawerList);
		menuController.setupMenu();
		
		// commit() writes the flag synchronously before the rest of setup continues.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt("ishelpviewed", 1);
    	editor.commit();
    	
		galleryLayout =  (LinearLayout) findViewById(R.id.galleryCount);
		
		pageCount = imageIds.length;
		imageViews = null;
		// One indicator view per page, so indicator i matches pager page i.
		imageViews = new ImageView[pageCount];
		
		// Empties the indicator row so that it ends up with exactly pageCount views.
		galleryLayout.removeAllViewsInLayout();
		for(int i = 0; i < pageCount; i++)
		{
			if(context != null)
			{
				imageViews[i] = new ImageView(context);
				imageViews[i].setImageResource(R.drawable.slider);
				galleryLayout.addView(imageViews[i]);
			}
		}
		
		// Only the first indicator gets the highlighted image, matching the pager's initial page
		// 0; all the others keep the plain slider image.
		if(imageViews[0] != null)
		{
			imageViews[0].setImageResource(R.drawable.slider_hover);
		}
			
		pager.setAdapter(new HelpPagerAdapter(context, imageIds));
		// Indicator updates on swipe are left to HelpPageChangeListener, which is given this
		// activity.
		pager.setOnPageChangeListener(new HelpPageChangeListener(this));	
	
		slideCount = imageIds.length;
		final Handler handler = new Handler();
		final Runnable runnable = new HelpAutoSlideTask(this);
		
		MainActivity.updateToolbar(instance);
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
        switch (v.getId()) {
            case R.id.btnToolbarLogout:
                MainActivity.showLogoutDialog(context, instance);
                break;
            case R.id.btnToolbarLogin:
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btnToolbarRegister:
                finish();
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btnToolbarMyLibrary:
                finish();
                startActivity(new Intent(this, LibraryActivity.class));
                break;
            case R.id.imgBtnToolbarCard:
                finish();
                startActivity(new Intent(this, OrderBasketActivity.class));
                break;
            case R.id.imgBtnToolbarBack:
                finish();
                break;
            default:
        }
    }
	
	
}
