/*
 * Plain holder for an exam and its questions; Questions starts as an empty list rather than null,
 * and _currect and _wrong start at zero.
 */
package com.pelvevio.ravanamooz.baseclass;

import java.util.ArrayList;

public class EXAM {

	public int ID;
	public boolean Status;
	public int Flashcardid;
	public String Datetime;
	public String Title;
	public String Text;

	public String _Duration;
	public int _Questioncount;
	public int _Currect;
	public int _Wrong;
	public String _Datetime;

	public int _currect = 0;
	public int _wrong = 0;

	public ArrayList<EXAMQUESTION> Questions = new ArrayList<EXAMQUESTION>();
}
