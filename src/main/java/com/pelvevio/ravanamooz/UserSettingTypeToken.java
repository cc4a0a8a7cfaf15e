package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.USERSETTING;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures the list type used to deserialize user setting responses.
 */
class UserSettingTypeToken extends TypeToken<ArrayList<USERSETTING>>{
    /**
     * Holds the listener that created it. The captured list type does not depend on this field.
     */
    final UserSettingListener listener;

    UserSettingTypeToken(UserSettingListener userSettingListener) {
        listener = userSettingListener;
    }
}
