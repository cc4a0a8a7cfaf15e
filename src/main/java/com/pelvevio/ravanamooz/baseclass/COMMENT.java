/*
 * Plain data holder for a comment record whose values are all public fields, at Java defaults
 * until assigned.
 */
package com.pelvevio.ravanamooz.baseclass;

public class COMMENT {

	public int ID;
	public boolean Status;
	public int Itemid;
	public String Datetime;
	public String Name;
	public String Email;
	public String Text;
	public float Rate;
	public int Ratecount;
	public boolean Ischecked;

	/*
	 * temp
	 */
	public String Datetimestr;
	public int Commentcount;
	public int Userid;

}
