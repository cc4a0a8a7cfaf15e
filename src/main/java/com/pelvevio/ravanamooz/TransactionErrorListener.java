/*
 * On a failed transaction-list request, hides the transaction screen's progress bar and leaves the
 * list unchanged.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TransactionErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity.hideProgress(ProfileTransactionActivity.progressBar);
    }
}
