/*
 * When the network is connected, opens the detail screen for a tapped shop item; otherwise it
 * shows a lost-connection message. Before the screen starts, the chosen product goes into static
 * state and flashCardMode is cleared.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import baseclass.MessageDialog;

class MainProductClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainProductClickListener(MainActivity main) {
        activity = main;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MainActivity.networkStatus.isConnected()) {
            // The position indexes shopProducts directly, so that list has to match the adapter's
            // rows.
            MainActivity.selectedProduct = MainActivity.shopProducts.get(position);
            MainActivity.flashCardMode = false;
            Intent intent = new Intent(MainActivity.instance, DetailBookActivity.class);
            MainActivity.instance.startActivity(intent);
        } else {
           MessageDialog.showMessage(MainActivity.appContext, "ارتباط اینترنتی قطع می باشد", false);
        }
    }
}
