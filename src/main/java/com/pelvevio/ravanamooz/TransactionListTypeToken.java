package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.TRANSACTION;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<TRANSACTION> is read back through getType(); the constructor argument is
 * not stored.
 */
class TransactionListTypeToken extends TypeToken<ArrayList<TRANSACTION>> {
    TransactionListTypeToken(TransactionListResponse listener) {
        super();
    }
}
