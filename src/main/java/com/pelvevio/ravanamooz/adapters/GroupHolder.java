/*
 * Holds the title and picture views of one GroupAdapter row.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupHolder {

	TextView titleText;

	ImageView picture;

	public GroupHolder() {

	}
}
