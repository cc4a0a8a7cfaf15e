/*
 * Intercepts every link the web view would follow and hands the URL to the system as an
 * ACTION_VIEW intent, started from the static ContentActivity.instance. Returning true stops the
 * web view from loading it itself.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ContentWebViewClient extends WebViewClient {
    final ContentActivity activity;

    ContentWebViewClient(final ContentActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        ContentActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
