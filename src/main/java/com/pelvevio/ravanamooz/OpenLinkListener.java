/*
 * Click handler for the notification screen that builds an ACTION_VIEW intent from the activity's
 * link string and starts it.
 */
package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the notification's link in whatever app handles the URI.
 */
class OpenLinkListener implements View.OnClickListener {

    final NotificationView activity;

    OpenLinkListener(NotificationView notificationView) {
        this.activity = notificationView;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not check the text, and startActivity throws if no app handles the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.link));
        activity.startActivity(browserIntent);
    }
}
