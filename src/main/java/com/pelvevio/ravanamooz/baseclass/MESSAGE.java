/*
 * Plain holder for a message record; _Datetime starts as an empty string rather than null.
 */
package com.pelvevio.ravanamooz.baseclass;

public class MESSAGE {
	public int ID;
	public boolean Status;
	public String Datetime;
	public String Title;
	public String Text;
	public int Priority;
	public int Userid;
	public boolean Viewed;

	public String _Datetime = "";
}
