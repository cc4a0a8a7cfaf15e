/*
 * Builds the three-group drawer menu and attaches its adapter and click listener to the
 * ExpandableListView. The constructor stores the activity, context and drawer layout in static
 * fields that DrawerChildClickListener reads directly. The most recently constructed controller
 * therefore decides which activity clicks navigate from, and setupMenu must run after construction
 * to fill the list. The account labels are chosen from MainActivity.isLoggedIn only when setupMenu
 * runs.
 */
package com.pelvevio.ravanamooz.drawer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;

import com.pelvevio.ravanamooz.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawerMenuController {

	static DrawerLayout drawerLayout;
	ExpandableListView listView;
	DrawerMenuAdapter menuAdapter;
	List<String> groupTitles;
	HashMap<String, List<String>> childItems;

	static Context context;
	static Activity activity;

	public DrawerMenuController(Activity activity,
			DrawerLayout drawerLayout, ExpandableListView listView) {

		// These are static fields assigned through the instance, so each new controller replaces
		// the activity, context and drawer layout seen by every listener.
		this.activity = activity;
		this.context = activity;
		this.drawerLayout = drawerLayout;
		this.listView = listView;
	}

    public void setupMenu(){

        // Layout Menu
        groupTitles = new ArrayList<String>();
        childItems = new HashMap<String, List<String>>();

        groupTitles.add("صفحه اصلی");
        groupTitles.add("حساب");
        groupTitles.add("ارتباط با ما");

        List<String> mainPageChild = new ArrayList<String>();

        mainPageChild.add("صفحه اصلی");
        mainPageChild.add("محصولات");
        mainPageChild.add("کتابخانه من");

        List<String> accountChild = new ArrayList<String>();

        // Exactly one pair is added, provided the login state does not change between the two
        // checks. The order matters, because the adapter and click listener treat index 0 as login
        // or profile and index 1 as register or logout.
        if (!MainActivity.isLoggedIn()) {
            accountChild.add("ورود");
            accountChild.add("ثبت نام");
        }

        if (MainActivity.isLoggedIn()) {
            accountChild.add("پروفایل");
            accountChild.add("خروج");
        }

        List<String> aboutChild = new ArrayList<String>();
        aboutChild.add("ارتباط با ما");
        aboutChild.add("وبسایت نمونه");
        aboutChild.add("راهنمای برنامه");
        aboutChild.add("درباره ما");

        // The map is keyed by group title, which is how the adapter finds each group's children.
        childItems.put(groupTitles.get(0), mainPageChild);
        childItems.put(groupTitles.get(1), accountChild);
        childItems.put(groupTitles.get(2), aboutChild);

        menuAdapter = new DrawerMenuAdapter(activity, groupTitles, childItems);

        listView.setAdapter(menuAdapter);
        listView.setOnChildClickListener(new DrawerChildClickListener(this));

        // All three groups start expanded, so every entry is visible when the drawer opens.
        listView.expandGroup(0);
        listView.expandGroup(1);
        listView.expandGroup(2);
    }

}
