package com.pelvevio.ravanamooz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import baseclass.MessageDialog;

/**
 * Receives the DISPLAY_MESSAGE broadcast and shows its "message" extra on the main screen.
 */
class MessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MessageReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        MessageDialog.show(activity, message, true);
    }
}
