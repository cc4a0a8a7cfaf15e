/*
 * Plain holder of integer counters keyed by Userid and Flashcardid, plus isTodayReview, which
 * starts false.
 */
package com.pelvevio.ravanamooz.baseclass;

public class FLASHCARDSTATUS {

	public int Userid;
	public int Flashcardid;
	public int FL_New_Card;
	public int FL_All_Card;
	public int FL_Review_Card;
	public int FL_Today_All;
	public int FL_Today_Green;
	public int FL_Today_Red;
	public boolean isTodayReview = false;

}
