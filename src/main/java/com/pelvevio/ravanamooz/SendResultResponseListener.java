/*
 * Reads the result field of each object in the server reply, shows a success or failure message
 * for it, and hides the loading dialog.
 */
package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendResultResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    @Override
    public void onResponse(JSONArray response) {
        handleSendResult(response);
    }

    public void handleSendResult(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject object = response.getJSONObject(i);
                String status = object.getString("result");
                // The match is case-sensitive: only "True" counts as success, so "true" shows the
                // failure message.
                if (status.equals("True")) {
                    MessageDialog.showMessage(MainActivity.appContext.getApplicationContext(), "با موفقیت ارسال شد.", false);
                } else {
                    MessageDialog.showMessage(MainActivity.appContext.getApplicationContext(), "ارسال نا موفق دوباره امتحان کنید.", false);
                }
                // The dialog is hidden for each element and also in the catch, so a malformed
                // element still ends the loading state. An empty array leaves the dialog showing.
                MainActivity.loadingDialog.hide();
            } catch (JSONException e) {
                e.printStackTrace();
                MainActivity.loadingDialog.hide();
            }
        }
    }
}
