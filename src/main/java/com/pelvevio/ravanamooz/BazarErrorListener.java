/*
 * Handles a failed network request by logging its message under BazarDialog's tag and then
 * dismissing BazarDialog's progress indicator.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

class BazarErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d(BazarDialog.TAG, "Error: " + error.getMessage());
        error.getMessage();
        BazarDialog.dismissProgress();
    }
}
