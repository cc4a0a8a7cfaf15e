/*
 * Handles taps on drawer menu items by matching the group and child position pairs that
 * DrawerMenuController.setupMenu lays out, usually closing the drawer and opening the matching
 * screen. It reaches the drawer and list through the controller instance and the activity and
 * context through the controller's static fields, so a controller must be constructed before any
 * click arrives. Several entries first check MainActivity.networkStatus and show a message dialog
 * when offline, and the account entries also branch on MainActivity.isLoggedIn. Before starting a
 * screen, the current activity is finished unless it is MainActivity.instance, so other screens do
 * not pile up on the back stack.
 */
package com.pelvevio.ravanamooz.drawer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.ContactActivity;
import com.pelvevio.ravanamooz.ContentActivity;
import com.pelvevio.ravanamooz.GroupActivity;
import com.pelvevio.ravanamooz.HelpActivity;
import com.pelvevio.ravanamooz.LibraryActivity;
import com.pelvevio.ravanamooz.LoginActivity;
import com.pelvevio.ravanamooz.MainActivity;
import com.pelvevio.ravanamooz.ProfileActivity;
import com.pelvevio.ravanamooz.RegisterActivity;

class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {

    final DrawerMenuController menu;

    DrawerChildClickListener(DrawerMenuController menu) {
        this.menu = menu;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Main page entry: no new activity is started here, and finishing the current non-main
        // activity is the only navigation step.
        if (groupPosition == 0 && childPosition == 0) {

            if (MainActivity.networkStatus.isConnected()) {
                menu.drawerLayout.closeDrawer(menu.listView);
                // This is an identity check against the main activity's instance. The main screen
                // is kept alive, and any other screen is finished.
                if (DrawerMenuController.activity != MainActivity.instance) {
                    DrawerMenuController.activity.finish();
                }
            } else {
                MessageDialog.show(DrawerMenuController.context,
                        "ارتباط اینترنتی وجود ندارد", true);
            }

        } else if (groupPosition == 0 && childPosition == 1) {

            if (MainActivity.networkStatus.isConnected()) {
                menu.drawerLayout.closeDrawer(menu.listView);
                if (DrawerMenuController.activity != MainActivity.instance) {
                    DrawerMenuController.activity.finish();
                }
                // finish() only schedules the activity's destruction, so startActivity still
                // launches the new screen from it.
                DrawerMenuController.activity.startActivity(new Intent(
                        DrawerMenuController.activity, GroupActivity.class));
            } else {
                MessageDialog.show(DrawerMenuController.context,
                        "ارتباط اینترنتی وجود ندارد", true);
            }

        } else if (groupPosition == 0 && childPosition == 2) {


            // The library entry opens without any network check.
            menu.drawerLayout.closeDrawer(menu.listView);
            if (DrawerMenuController.activity != MainActivity.instance) {
                DrawerMenuController.activity.finish();
            }
            DrawerMenuController.activity.startActivity(new Intent(
                    DrawerMenuController.activity, LibraryActivity.class));

        } else if (groupPosition == 1 && childPosition == 0) {

            // The first account entry opens the profile when logged in and the login screen
            // otherwise. This matches the labels setupMenu adds at index 0 and the icons the
            // adapter draws.
            if (MainActivity.networkStatus.isConnected()) {
                if (MainActivity.isLoggedIn()) {
                    menu.drawerLayout.closeDrawer(menu.listView);
                    if (DrawerMenuController.activity != MainActivity.instance) {
                        DrawerMenuController.activity.finish();
                    }
                    DrawerMenuController.activity.startActivity(new Intent(
                            DrawerMenuController.activity, ProfileActivity.class));


                } else {


                    menu.drawerLayout.closeDrawer(menu.listView);
                    if (DrawerMenuController.activity != MainActivity.instance) {
                        DrawerMenuController.activity.finish();
                    }
                    DrawerMenuController.activity.startActivity(new Intent(
                            DrawerMenuController.activity, LoginActivity.class));
                }


            } else {
                MessageDialog.show(DrawerMenuController.context,
                        "ارتباط اینترنتی وجود ندارد", true);
            }

        } else if (groupPosition == 1 && childPosition == 1) {

            // The second account entry shows the logout dialog when logged in, leaving the drawer
            // open and the current activity alive. Otherwise it opens registration.
            if (MainActivity.networkStatus.isConnected()) {
                if (MainActivity.isLoggedIn()) {
                    MainActivity.showLogoutDialog(DrawerMenuController.context,
                            DrawerMenuController.activity);


                } else {
                    menu.drawerLayout.closeDrawer(menu.listView);
                    if (DrawerMenuController.activity != MainActivity.instance) {
                        DrawerMenuController.activity.finish();
                    }
                    DrawerMenuController.activity.startActivity(new Intent(
                            DrawerMenuController.activity, RegisterActivity.class));
                }
            } else {
                MessageDialog.show(DrawerMenuController.context,
                        "ارتباط اینترنتی وجود ندارد", true);
            }

        } else if (groupPosition == 1 && childPosition == 2) {

            // This entry only closes the drawer.
            menu.drawerLayout.closeDrawer(menu.listView);

        } else if (groupPosition == 2 && childPosition == 0) {

            // The contact screen opens without a network check.
            menu.drawerLayout.closeDrawer(menu.listView);
            if (DrawerMenuController.activity != MainActivity.instance) {
                DrawerMenuController.activity.finish();
            }
            DrawerMenuController.activity.startActivity(new Intent(
                    DrawerMenuController.activity, ContactActivity.class));

        } else if (groupPosition == 2 && childPosition == 1) {

            // The drawer is closed before the network check, so an offline tap only closes it and
            // shows no dialog.
            menu.drawerLayout.closeDrawer(menu.listView);

            if (MainActivity.networkStatus.isConnected()) {
                // ACTION_VIEW with a web Uri hands the address to whichever installed app handles
                // it, typically a browser.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.sample-site.example"));
                DrawerMenuController.activity.startActivity(i);
            }

        } else if (groupPosition == 2 && childPosition == 2) {

            // Help is started without finishing the current activity, so pressing back returns to
            // it.
            menu.drawerLayout.closeDrawer(menu.listView);
            Intent intent = new Intent(DrawerMenuController.activity,
                    HelpActivity.class);
            DrawerMenuController.activity.startActivity(intent);

        } else if (groupPosition == 2 && childPosition == 3) {

            menu.drawerLayout.closeDrawer(menu.listView);
            if (MainActivity.networkStatus.isConnected()) {
                Intent intent = new Intent(DrawerMenuController.activity,
                        ContentActivity.class);
                // Passes the extra "pagekey" with the value "about" to ContentActivity.
                intent.putExtra("pagekey", "about");
                DrawerMenuController.activity.startActivity(intent);
            }
        }

        // Returning false reports the click as not consumed, letting the list run its default
        // child-click handling.
        return false;
    }
}
