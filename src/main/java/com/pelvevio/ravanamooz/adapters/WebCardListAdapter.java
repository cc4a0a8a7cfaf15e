/*
 * List adapter that treats each string as a URL and loads it into a new WebView row. Each row has
 * JavaScript, DOM storage, file access and the app cache enabled, with the default cache mode.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.pelvevio.ravanamooz.R;

import java.util.ArrayList;

public class WebCardListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private final ArrayList<String> items;
    static String emptyText = "";

    public WebCardListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        WebViewHolder holder = new WebViewHolder();
        // A new row, and so a new WebView, is created on every call. Scrolling back to a row
        // therefore reloads its URL.
        view = inflater.inflate(R.layout.row_list_card_list_item, null);
        holder.webView = (WebView) view.findViewById(R.id.webViewCard);
        view.setTag(holder);

        // Settings are applied before loadUrl so that the page's first load already runs with
        // them.
        holder.webView.getSettings().setJavaScriptEnabled(true);
        holder.webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8M
        holder.webView.getSettings().setAppCacheEnabled(true);
        holder.webView.getSettings().setDomStorageEnabled(true);
        holder.webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8M
        holder.webView.getSettings().setAllowFileAccess(true);
        holder.webView.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached copy while the HTTP cache headers allow it, and fetches from
        // the network otherwise.
        holder.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The item string goes to loadUrl unchanged, so each list entry must be a full URL.
        holder.webView.loadUrl(items.get(position));
        return view;
    }
}
