/*
 * Holds one order-confirmation row's title, price and picture views.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class OrderConfirmViewHolder {
	TextView titleView;
	TextView priceView;
	ImageView pictureView;
}
