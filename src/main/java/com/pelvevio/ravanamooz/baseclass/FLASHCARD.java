/*
 * Plain holder for a flashcard set record with public fields. Prices, weight and picture are kept
 * as strings, not numbers. Of the underscore-prefixed fields, _Groupname and _Authorname start
 * empty, _Cardcount at 0 and _Offline false, while the others start null or false.
 */
package com.pelvevio.ravanamooz.baseclass;

public class FLASHCARD {

	public int ID;
	public boolean Status;
	public String Datetime;
	public String Title;
	public int Groupid;
	public String Text;
	public int Lan;
	public String Fullprice;
	public String Price;
	public String Picture;
	public String Bazarid;
	public String Summary;
	public String Weight;
	public boolean Isproduct;
	public float Rate;
	public int Ratecount;
	public int Authorid;
	public int Superauthor;
	public int Priority;
	public int Viewed;
	public boolean Isspecial;
	public int Filelike;
	public String Filelink;
	public boolean Isfile;
	public boolean Isorder;
	public boolean Deleted;

	public String _Groupid;
	public String _Datetime;
	public String _Isorder;
	public boolean _Success;
	public String _Authoruser;

	public String _Groupname = "";
	public String _Authorname = "";
	public int _Cardcount = 0;

	public boolean _Offline = false;

}
