/*
 * Parses the transaction-list reply with Gson into ProfileTransactionActivity.transactions, then
 * shows the list and hides the progress bar.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.TRANSACTION;
import com.android.volley.Response;

import java.lang.reflect.Type;

import org.json.JSONArray;

class TransactionListResponse implements Response.Listener {

    @Override
    public void onResponse(Object ob) {
        handleTransactions((JSONArray) ob);
    }

    public void handleTransactions(JSONArray array) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        final Type arrayType = new TransactionListTypeToken(this).getType();
        ProfileTransactionActivity.transactions = gson.fromJson(array.toString(), arrayType);

        // A reply whose first item has no Price counts as empty, and an empty list gets one
        // placeholder with ID -1 so showTransactions always has an entry; e.g. '[{"ID":2}]' ends
        // as that single placeholder.
        if (ProfileTransactionActivity.transactions.size() == 0 || ProfileTransactionActivity.transactions.get(0).Price == null) {
            ProfileTransactionActivity.transactions.clear();
        }

        if (ProfileTransactionActivity.transactions.size() == 0) {
            TRANSACTION temp = new TRANSACTION();
            temp.ID = -1;
            ProfileTransactionActivity.transactions.add(temp);
        }
        ProfileTransactionActivity.showTransactions();
        MainActivity.hideProgress(ProfileTransactionActivity.progressBar);
    }
}
