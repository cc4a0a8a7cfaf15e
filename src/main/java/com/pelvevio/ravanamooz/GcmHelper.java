/*
 * Registers or unregisters this device's push id with the web service and keeps GCMRegistrar's
 * registered-on-server flag in step. Both paths build a URL from serviceUrl and the id, queue it
 * through sendRequest and set the flag at once, without waiting for the reply.
 */
package com.pelvevio.ravanamooz;

import android.content.Context;
import android.util.Log;

import baseclass.AppController;

import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gcm.GCMRegistrar;

public final class GcmHelper {

	public static void register(final Context context, String name, String email, final String regId) {
		Log.i("AndroidHive GCM", "registering device (regId = " + regId + ")");
		// regId is appended as it is; e.g. id 'abc' gives serviceUrl +
		// '&key=registerdevice&regId=abc'.
		String serverUrl = serviceUrl + "&key=registerdevice&regId=" + regId;
		Log.d("AndroidHive GCM", "Attempt #" + 1 + " to register");
		sendRequest(context, serverUrl);
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	/**
	 * Asks the service to drop regId and clears the local flag that marks this device as
	 * registered on the server.
	 */
	public static void unregister(final Context context, final String regId) {
		Log.i("AndroidHive GCM", "unregistering device (regId = " + regId + ")");
		String serverUrl = serviceUrl + "&key=unregisterdevice&regId=" + regId;
		sendRequest(context, serverUrl);
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	/**
	 * Queues a Volley GET whose reply goes to GcmResponseListener; any exception while building or
	 * queueing is swallowed.
	 */
	public static void sendRequest(final Context context, String url) {
		try {
			JsonArrayRequest req = new JsonArrayRequest(url,
					new GcmResponseListener(), new GcmErrorListener());
			AppController.getInstance().addToRequestQueue(req);
		} catch (Exception e) {
		}
    }

	// Client parameters
	public static final String serviceUrl = MainActivity.serviceUrl;
}
