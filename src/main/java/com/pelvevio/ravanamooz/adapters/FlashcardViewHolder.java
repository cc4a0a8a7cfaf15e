/*
 * Holds the widgets of one flashcard row; in the placeholder row only titleView is filled.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class FlashcardViewHolder {
    TextView titleView;
    TextView authorView;
    TextView publisherView;
    TextView dateView;
    ImageView imageView;
    RatingBar ratingBar;
}
