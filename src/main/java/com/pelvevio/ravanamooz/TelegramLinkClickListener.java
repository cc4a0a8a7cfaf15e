package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's Telegram channel. The channel address is not in the code: a placeholder.
 */
class TelegramLinkClickListener implements View.OnClickListener {

    static final String channelUrl = "https://t.me/ravanamooz";

    final ContactActivity activity;

    TelegramLinkClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelUrl));
        activity.startActivity(browserIntent);
    }
}
