package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

/**
 * Holds the single text view of a plain string row.
 */
public class StringListViewHolder {
    TextView titleView;
}
