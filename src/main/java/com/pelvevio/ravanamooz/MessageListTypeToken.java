package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.MESSAGE;
import com.google.a.c.a;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<MESSAGE> is read back through b(); the constructor argument is not
 * stored.
 */
class MessageListTypeToken extends a<ArrayList<MESSAGE>> {
    MessageListTypeToken(
            MessageListResponse listener) {
        super();
    }
}/*
 * JUST
 * EMPTY
 * CLASS
 * FOR
 * HANDLING
 * GENERIC
 * TYPES
 */
