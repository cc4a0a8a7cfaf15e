/*
 * When online, opens the card screen for a tapped flash card from flashCartViewed; offline, it
 * shows a lost-connection message. The selection and flashCardMode are kept in MainActivity's
 * static fields, which the new screen starts with.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import baseclass.MessageDialog;

class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final FlashCartResponseListener parent;

    OrderItemClickListener(FlashCartResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        if (MainActivity.networkStatus.isConnected()) {
            // The position indexes flashCartViewed directly, so that list must follow the
            // adapter's row order.
            MainActivity.selectedFlashCard = MainActivity.flashCartViewed.get(position);
            // _Isorder arrives as text and must be non-null. Only the exact string "true" sets the
            // boolean Isorder; any other value leaves it unchanged.
            if (MainActivity.selectedFlashCard._Isorder.equals("true"))
                MainActivity.selectedFlashCard.Isorder = true;
            MainActivity.flashCardMode = true;
            Intent intent = new Intent(MainActivity.instance, CardMainActivity.class);
            MainActivity.instance.startActivity(intent);
        } else {
           MessageDialog.showMessage(MainActivity.appContext, "ارتباط اینترنتی قطع می باشد", false);
        }
    }
}
