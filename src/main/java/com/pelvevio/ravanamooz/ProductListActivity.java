/*
 * Shows a product list screen and fetches its contents from the server. onCreate first resets the
 * shared search and sort state, which lives in static fields on MainActivity, to no search text,
 * no sort key and ascending order. It then shows the progress bar and calls loadProducts, which
 * builds a query URL from that state and queues a Volley request whose results go to
 * ProductListResponseListener and ProductListErrorListener. The sort and filter dialogs hand this
 * activity to their listeners. The static fields are only set in onCreate, so code that reaches
 * this screen through them relies on onCreate having run. Toolbar buttons and back finish this
 * screen before starting the next one.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import baseclass.AppController;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.adapters.StringListAdapter;
import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

public class ProductListActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so the list outlives any single instance of this screen; nothing in this class reads
     * or fills it.
     */
    static ArrayList<FLASHCARD> flashcards = new ArrayList<FLASHCARD>();
    /**
     * Set in onCreate; the static loadProducts uses it to show the no-connection message, so it
     * holds whatever screen was created last.
     */
    static ProductListActivity instance;

    ExpandableListView drawerListView;
    Context context;
    /**
     * Static so the list and progress bar of the latest screen can be reached without an instance.
     */
    static ListView groupDetailList;
    static ProgressBar progressBar;

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_list);

        // Set before the MainActivity helpers below run, since they receive instance rather than
        // this.
        instance = this;
        context = this;

        MainActivity.updateBasketCount(instance);
        MainActivity.updateToolbar(instance);

        progressBar = (ProgressBar) findViewById(R.id.Product_List_progress_bar);
        groupDetailList = (ListView) findViewById(R.id.listViewGroupDetail);

        groupDetailList.setOnItemClickListener(new ProductListItemClickListener(this));

        drawerListView = (ExpandableListView) findViewById(R.id.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerMenuController drawerController = new DrawerMenuController(this, drawerLayout, drawerListView);
        drawerController.setupMenu();

        // Each visit starts a fresh query, because loadProducts reads these three statics when it
        // builds the URL.
        MainActivity.searchText = "";
        MainActivity.sortBy = "";
        MainActivity.sortDirection = "asc";
        // The bar is shown before the request is queued, so it is visible while the response is
        // pending.
        MainActivity.showProgress(progressBar);
        loadProducts();
    }

    /**
     * Toggles the drawer: it closes the drawer if it is open and opens it otherwise.
     */
    public void imgBtnMenuDrawer(View view) {
        if (drawerLayout.isDrawerOpen(drawerListView)) {
            drawerLayout.closeDrawer(drawerListView);
        } else {
            drawerLayout.openDrawer(drawerListView);
        }
    }

    /**
     * Builds the sort dialog. Spinner index 0 holds the ascending label and index 1 the descending
     * one. Both the spinner and the checkbox start from the current MainActivity.sortDirection;
     * for example, "desc" selects index 1 and checks the box. Each of the five sort buttons
     * receives the dialog together with this activity.
     */
    public void btnToolbarSort(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_sort_by, null);
        ArrayList<String> sortItems = new ArrayList<String>();
        sortItems.add("صعودی");
        sortItems.add("نزولی");
        StringListAdapter sortAdapter = new StringListAdapter(instance, sortItems);
        AlertDialog sortDialog = new AlertDialog.Builder(this).create();
        sortDialog.setView(dialogView);
        Spinner sortSpinner = (Spinner) dialogView.findViewById(R.id.spinner_sort);
        sortSpinner.setAdapter(sortAdapter);
        // The spinner reports its first selection as the dialog shows; it shows the current direction.
        sortSpinner.setSelection(MainActivity.sortDirection.equals("desc") ? 1 : 0);
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
        CheckBox cbxSort = (CheckBox) dialogView.findViewById(R.id.cbx_Sort);
        cbxSort.setChecked(MainActivity.sortDirection.equals("desc"));
        cbxSort.setOnCheckedChangeListener(new SortOrderToggleListener(this));
        dialogView.findViewById(R.id.btnSortPrice).setOnClickListener(new SortPriceClickListener(this, sortDialog));
        dialogView.findViewById(R.id.btnSortGroup).setOnClickListener(new SortGroupClickListener(this, sortDialog));
        dialogView.findViewById(R.id.btnSortRank).setOnClickListener(new SortRateClickListener(this, sortDialog));
        dialogView.findViewById(R.id.btnSortName).setOnClickListener(new SortTitleClickListener(this, sortDialog));
        dialogView.findViewById(R.id.btnSortPupularity).setOnClickListener(new SortPopularityClickListener(this, sortDialog));
        sortDialog.show();
    }

    /**
     * The filter button's listener gets dialogView, so it can read the filter fields, and the
     * dialog itself.
     */
    public void btnToolbarFilterClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_filter_by, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        View btnFilter = dialogView.findViewById(R.id.btnfilter);
        btnFilter.setOnClickListener(new FilterSearchClickListener(this, dialogView, dialog));
        dialog.show();
    }

    /**
     * Logout opens a dialog and keeps this screen. The login, register, basket and back buttons
     * call finish before starting their target, so this screen does not stay beneath it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToolbarLogout:
                MainActivity.showLogoutDialog(context, instance);
                break;

            case R.id.btnToolbarLogin:
                finish();
                Intent intentLogin = new Intent(this, LoginActivity.class);
                startActivity(intentLogin);
                break;

            case R.id.btnToolbarRegister:
                finish();
                Intent intentMain = new Intent(this, RegisterActivity.class);
                startActivity(intentMain);
                break;

            case R.id.imgBtnToolbarCard:
                finish();
                Intent intentCard = new Intent(this, OrderBasketActivity.class);
                startActivity(intentCard);
                break;

            case R.id.imgBtnToolbarBack:
                finish();
                Intent intentBack = new Intent(this, GroupActivity.class);
                startActivity(intentBack);
                break;
        }
    }

    /**
     * Appends key, groupid, search, sortby, sortorder and username to serviceUrl. Only the search
     * text goes through Uri.encode; for example, "a b" becomes "a%20b". The other values are
     * appended as they are. When there is no connection, no request is queued and only the message
     * is shown.
     */
    public static void loadProducts() {
        if (MainActivity.networkStatus.isConnected()) {
            String request = MainActivity.serviceUrl;
            request += "&key=flashcardlistparam";
            request += "&groupid=" + MainActivity.selectedGroupId;
            request += "&search=" + Uri.encode(MainActivity.searchText);
            request += "&sortby=" + MainActivity.sortBy;
            request += "&sortorder=" + MainActivity.sortDirection;
            request += "&username=" + MainActivity.getUserName();

            JsonArrayRequest jsonReq = new JsonArrayRequest(request,
                    new ProductListResponseListener(), new ProductListErrorListener());
            // The request runs on the queue owned by the AppController singleton.
            AppController.getInstance().addToRequestQueue(jsonReq);
        } else {
            MessageDialog.showMessage(instance, "ارتباط اینترنتی وجود ندارد", false);
        }
    }

    /**
     * Back leaves this screen and starts GroupActivity anew instead of returning to whatever
     * screen lies beneath.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        {
            finish();
            Intent myIntent = new Intent(instance, GroupActivity.class);
            startActivity(myIntent);
        }
    }

    /**
     * Returning true consumes the back key at key-down, so the default handling never sees it.
     * This path also closes the drawer after starting GroupActivity. All other keys go to the
     * default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                finish();
                Intent myIntent = new Intent(instance, GroupActivity.class);
                startActivity(myIntent);
                drawerLayout.closeDrawer(drawerListView);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
