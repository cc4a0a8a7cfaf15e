/*
 * Holds a comment row's title and description views as the row's tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.widget.TextView;

public class CommentHolder {

	TextView title;

	TextView description;

	public CommentHolder() {

	}
}
