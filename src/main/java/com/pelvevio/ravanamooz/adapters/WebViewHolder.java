package com.pelvevio.ravanamooz.adapters;

import android.webkit.WebView;

/**
 * Holds the WebView of one card row.
 */
public class WebViewHolder {
    WebView webView;
}
