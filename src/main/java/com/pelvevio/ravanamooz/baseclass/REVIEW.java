/*
 * Plain holder for a review record; Ef is a string while Interval is a float, and the
 * underscore-prefixed strings start null.
 */
package com.pelvevio.ravanamooz.baseclass;

public class REVIEW {

	public int ID;
	public boolean Status;
	public int Userid;
	public int Cardid;
	public String Datetime;
	public String Ef;
	public float Interval;
	public int Repeatation;
	public int Reviewcode;
	public String Reviewdate;
	public int Flashcardid;
	public boolean Reviewstatus;

	public String _Datetime;
	public String _Reviewdate;
}
