/*
 * Holds the picture view and the two button views of one FlashcardAdapter row as its tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;

public class FlashcardHolder {

	
	ImageView picture;
	ImageButton reviewButton;
	ImageButton removeButton;

	public FlashcardHolder() {

	}
}
