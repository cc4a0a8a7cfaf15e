/*
 * Error handler for flashcard requests with an empty body, so a failure is silently ignored.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FlashcardErrorListener implements Response.ErrorListener {
	public void onErrorResponse(final VolleyError error) {
	}
}
