package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.MESSAGE;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<MESSAGE> is read back through getType(); the constructor argument is not
 * stored.
 */
class MessageListTypeToken extends TypeToken<ArrayList<MESSAGE>> {
    MessageListTypeToken(
            MessageListResponse listener) {
        super();
    }
}
