/*
 * Parses the message-list reply with Gson into ProfileMessageActivity.messages, then shows the
 * list and hides the progress bar.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.MESSAGE;
import com.android.volley.Response;

import java.lang.reflect.Type;

import org.json.JSONArray;

class MessageListResponse implements Response.Listener {

    @Override
    public void onResponse(Object ob) {
        handleMessages((JSONArray) ob);
    }

    public void handleMessages(JSONArray array) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        final Type arrayType = new MessageListTypeToken(this).getType();
        ProfileMessageActivity.messages = gson.fromJson(array.toString(), arrayType);

        // A reply whose first item has no Title counts as empty, and an empty list then gets one
        // placeholder with ID -1, so showMessages always has an entry; e.g. '[]' and '[{"ID":5}]'
        // both end as that single placeholder.
        if (ProfileMessageActivity.messages.size() == 0 || ProfileMessageActivity.messages.get(0).Title == null) {
            ProfileMessageActivity.messages.clear();
        }

        if (ProfileMessageActivity.messages.size() == 0) {
            MESSAGE temp = new MESSAGE();
            temp.ID = -1;
            ProfileMessageActivity.messages.add(temp);
        }
        ProfileMessageActivity.showMessages();

        MainActivity.hideProgress(ProfileMessageActivity.progressBar);

    }
}
