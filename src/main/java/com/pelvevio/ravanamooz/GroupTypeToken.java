package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.google.a.c.a;

import java.util.ArrayList;

class GroupTypeToken extends a<ArrayList<GROUP>> {
	final GroupResponseListener owner;

	GroupTypeToken(final GroupResponseListener owner) {
		this.owner = owner;
	}
}
