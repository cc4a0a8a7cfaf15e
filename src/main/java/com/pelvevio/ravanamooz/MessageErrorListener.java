/*
 * On a failed message-list request, hides the message screen's progress bar and leaves the list as
 * it was.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity.hideProgress(ProfileMessageActivity.progressBar);
    }
}
