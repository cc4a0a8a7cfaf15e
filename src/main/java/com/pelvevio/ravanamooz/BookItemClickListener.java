/*
 * Opens the detail screen for a tapped flash card. The card is stored as the shared selection and
 * flashCardMode is set true before DetailBookActivity starts.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BookItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        // The position indexes newFlashCards directly, so that list must follow the adapter's row
        // order.
        MainActivity.selectedFlashCard = MainActivity.newFlashCards.get(position);
        MainActivity.flashCardMode = true;
        Intent intent = new Intent(MainActivity.instance, DetailBookActivity.class);
        MainActivity.instance.startActivity(intent);
    }
}
