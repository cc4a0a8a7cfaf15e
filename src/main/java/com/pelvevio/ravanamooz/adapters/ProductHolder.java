/*
 * Holds the picture view of one ProductAdapter row as its tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.ImageView;

public class ProductHolder {

	
	ImageView picture;

	public ProductHolder() {

	}
}
