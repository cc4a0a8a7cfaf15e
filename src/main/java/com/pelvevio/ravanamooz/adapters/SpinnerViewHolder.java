package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

/**
 * Holds the one text view of a spinner row; it is public, unlike the other holders.
 */
public class SpinnerViewHolder {
    public TextView titleView;
}
