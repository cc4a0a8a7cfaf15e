/*
 * Holds the views of one order basket row, found once in getView and stored as the row's tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class OrderHolder {

	TextView title;

	TextView publisher;

	TextView price;

	ImageView picture;

	ImageButton deleteButton;

	public OrderHolder() {

	}
}
