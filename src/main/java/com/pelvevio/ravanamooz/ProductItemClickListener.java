/*
 * When the network is connected, stores the tapped shop product as the selection, clears
 * flashCardMode and opens the detail screen. Offline, it shows a lost-connection message instead.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import baseclass.MessageDialog;

class ProductItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        if (MainActivity.networkStatus.isConnected()) {
            // The position indexes shopProducts directly, so the list must follow the adapter's
            // row order.
            MainActivity.selectedProduct = MainActivity.shopProducts.get(position);
            MainActivity.flashCardMode = false;
            Intent intent = new Intent(MainActivity.instance, DetailBookActivity.class);
            MainActivity.instance.startActivity(intent);
        } else {
            MessageDialog.showMessage(MainActivity.appContext, "ارتباط اینترنتی قطع می باشد", false);
        }

    }
}
