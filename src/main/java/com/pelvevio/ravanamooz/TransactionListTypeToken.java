package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.TRANSACTION;
import com.google.a.c.a;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<TRANSACTION> is read back through b(); the constructor argument is
 * not stored.
 */
class TransactionListTypeToken extends a<ArrayList<TRANSACTION>> {
    TransactionListTypeToken(TransactionListResponse listener) {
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
