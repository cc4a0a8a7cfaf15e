/*
 * Plain holder for one exam question; Answers starts as an empty list of CARD objects rather than
 * null.
 */
package com.pelvevio.ravanamooz.baseclass;

import java.util.ArrayList;

public class EXAMQUESTION {

	public int ID;
	public boolean Status;
	public int Examid;
	public int Cardid;
	public String Datetime;
	public String Title;
	public String Text;
	public int Score;
	public String _Duration;

	public ArrayList<CARD> Answers = new ArrayList<CARD>();
}
