/*
 * Reads the result and message fields of each object in a Volley JSON array response. If the last
 * result read is the exact string True, it shows a dialog on the card activity's context.
 */
package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveSettingResponseListener implements Response.Listener<JSONArray> {

    @Override
    public void onResponse(JSONArray response) {
        handleSaveResponse(response);
    }

    public void handleSaveResponse(JSONArray response) {
        String result = "";
        String message = "";
        if (response != null) {
            // Each pass overwrites result and message, so the last object that parses decides the
            // outcome. An element that throws is logged and skipped.
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject obj = response.getJSONObject(i);
                    result = obj.getString("result");
                    message = obj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null or empty response leaves result as the empty string, so no dialog appears.
        // Because equals is case-sensitive, a result of true in lower case also shows nothing.
        if (result.equals("True")) {
            MessageDialog.showMessage(CardMainActivity.context, "ثبت شد", false);
        }
    }
}
