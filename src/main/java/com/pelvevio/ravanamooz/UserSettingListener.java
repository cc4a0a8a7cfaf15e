/*
 * Deserializes a Volley JSON array into user setting objects with Gson. It stores the first one,
 * and its Chapterid, in the card activity's static fields.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.USERSETTING;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class UserSettingListener implements Response.Listener {

    @Override
    public void onResponse(Object response) {
        // The raw listener type means a response that is not a JSONArray fails here with a
        // ClassCastException.
        updateUserSettings((JSONArray) response);
    }

    public void updateUserSettings(JSONArray response) {
        ArrayList<USERSETTING> userSettings = new ArrayList<USERSETTING>();
        Gson gson = new Gson();
        Type listType = new UserSettingTypeToken(this).getType();
        userSettings = gson.fromJson(response.toString(), listType);
        // A first entry whose Cardcount is null is treated as no setting: clearing the list keeps
        // the previous userSetting and chapterId in place.
        if (userSettings.size() > 0)
            if (userSettings.get(0).Cardcount == null)
                userSettings.clear();
        if (userSettings.size() > 0) {
            CardMainActivity.userSetting = userSettings.get(0);
            CardMainActivity.chapterId = CardMainActivity.userSetting.Chapterid;
        }
    }
}
