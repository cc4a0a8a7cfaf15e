package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

/**
 * Holds the title and date views of one message row; the placeholder row fills only titleView.
 */
public class MessageViewHolder {
    TextView titleView;
    TextView dateView;
}
