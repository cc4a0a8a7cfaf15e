/*
 * Click handler for one banner page; it opens the banner's Link with an ACTION_VIEW intent through
 * the adapter's context.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final int position;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter, int i) {
        adapter = bannerPagerAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // An empty Link or a lone # marks a banner with no destination, and the click then does
        // nothing. The position is read fresh from the adapter's list on every click.
        if (!adapter.banners.get(position).Link.equals("") && !adapter.banners.get(position).Link.equals("#")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.banners.get(position).Link));
            adapter.context.startActivity(browserIntent);
        }
    }
}
