/*
 * Item click listener that ignores every click, so tapping a row does nothing.
 */
package com.pelvevio.ravanamooz;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }
}
