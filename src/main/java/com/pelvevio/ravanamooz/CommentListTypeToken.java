/*
 * Captures ArrayList<COMMENT> as a runtime Type so CommentsResponseListener can have Gson parse a
 * JSON array of comments.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.COMMENT;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CommentListTypeToken extends TypeToken<ArrayList<COMMENT>> {

	final CommentsResponseListener listener;

	CommentListTypeToken(final CommentsResponseListener listener) {
		super();
		this.listener = listener;
	}

}
