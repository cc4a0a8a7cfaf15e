package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

/**
 * Holds the four text views of one transaction row; the placeholder row fills only idView.
 */
public class TransactionViewHolder {
    TextView idView;
    TextView priceView;
    TextView dateView;
    TextView stateView;
}
