package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARDITEM;
import com.google.gson.reflect.TypeToken;

/**
 * Captures CARDITEM (one item, not a list) so Gson reads a card side's JSON into it.
 */
class CardItemTypeToken extends TypeToken<CARDITEM> {

	final ExamQuestionActivity activity;

	CardItemTypeToken(final ExamQuestionActivity examQuestionActivity) {
		super();
		activity = examQuestionActivity;
	}

}
