/*
 * Plain holder linking Userid, Flashcardid and Chapterid; Cardcount is a string, not an int.
 */
package com.pelvevio.ravanamooz.baseclass;

public class USERSETTING {

	public int ID;
	public boolean Status;
	public int Userid;
	public int Flashcardid;
	public String Cardcount;
	public boolean Isreviewagain;
	public int Chapterid;

}
