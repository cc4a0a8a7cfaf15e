/*
 * Reads the free-order reply, expecting its first element to carry a boolean Success. On true it
 * marks MainActivity.orderFlashCard as ordered, shows a success message and reloads the detail
 * screen. On false it shows an error message.
 */
package com.pelvevio.ravanamooz;

import baseclass.MessageDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FreeOrderSuccessListener implements Response.Listener<JSONArray> {

    public void handleOrderResult(final JSONArray jsonData) {

        JSONObject temp;

        try {
            // A missing element or Success key throws JSONException, which is only printed, so no
            // message appears.
            temp = jsonData.getJSONObject(0);
            final boolean result = temp.getBoolean("Success");

            if (result) {
                MainActivity.orderFlashCard.Isorder = true;
                MessageDialog.show(DetailBookActivity.appContext, "با موفقیت ثبت و تایید شد", false);
                DetailBookActivity.instance.reload();
            } else {
                MessageDialog.show(DetailBookActivity.appContext, "با خطا مواجه شد", false);
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final JSONArray response) {
        this.handleOrderResult(response);
    }

}
