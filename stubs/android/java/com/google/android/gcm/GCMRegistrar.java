// Stand-in for the Google Cloud Messaging client library (gcm.jar), which no registry serves.
// It never contacts Google: register() makes up a registration id and hands it to the app's
// GCMIntentService as the push service would. Only the members the app calls are here.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFS = "com.google.android.gcm";
    static final String KEY_REG_ID = "regId";
    static final String KEY_ON_SERVER = "onServer";
    static final String KEY_DEVICE_ID = "deviceId";

    private GCMRegistrar() {
    }

    /** Stand-in: every device is taken as GCM-capable; never throws. */
    public static void checkDevice(Context context) {
    }

    /** Stand-in: the manifest is not checked; never throws. */
    public static void checkManifest(Context context) {
    }

    /**
     * Hands {@code <package>.GCMIntentService} a REGISTRATION intent carrying a registration id of
     * the stand-in's own making: one per device ("stand-in-" + UUID, made on the first call), as the
     * push service answers every register call of one device with the same id.
     */
    public static void register(Context context, String... senderIds) {
        String id = prefs(context).getString(KEY_DEVICE_ID, "");
        if (id.length() == 0) {
            id = "stand-in-" + UUID.randomUUID();
            prefs(context).edit().putString(KEY_DEVICE_ID, id).apply();
        }
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, id);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // No service to start (or not allowed now): as if the push service never answered.
        }
    }

    /** The stored registration id, or "" when none. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).apply();
    }

    /** Stand-in: nothing to release. */
    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
