package com.pelvevio.ravanamooz;

import android.util.Log;

class BazarResultListener implements com.a.a.a.a.k {
    private final com.a.a.a.a.r request;
    final BazarDialog dialog;

    BazarResultListener(BazarDialog b, com.a.a.a.a.r r) {
        dialog = b;
        request = r;
    }

    @Override
    public void a(com.a.a.a.a.r purchase, com.a.a.a.a.p result) {
        // When c() is true, the request given at construction is sent, not the purchase argument;
        // logging runs either way.
        if (result.c()) {
            BazarDialog.sendPurchaseToServer(request);
        }
        Log.d(BazarDialog.TAG, "NATIJE masraf: " + result.b() + result.a());
    }
}
