/*
 * Holds the single text view that shows a card group row's number.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

public class GroupNumberViewHolder {
    TextView numberView;
}
