/*
 * Receives the service's reply to a registration request and reads each element as a JSON object,
 * printing a stack trace for any element that is not one.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

class GcmResponseListener implements Response.Listener {

	@Override
	public void onResponse(Object ob) {
		handleResponse((JSONArray) ob);
	}

	public void handleResponse(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {

				array.getJSONObject(i);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
