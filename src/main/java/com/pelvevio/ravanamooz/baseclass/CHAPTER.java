/*
 * ChapterStore stores ID, Status, Title, Flashcardid and Row; _Cardcount is filled only from its
 * card-count query and otherwise stays 0.
 */
package com.pelvevio.ravanamooz.baseclass;

public class CHAPTER {
	public int ID;
	public boolean Status;
	public String Title;
	public int Flashcardid;
	public String Row;

	public int _Cardcount = 0;
}
