/*
 * Plain holder for a user profile. Many string fields, including Name, Family, Picture, Mobile,
 * Address, Postcode and the two L-prefixed dates, start as empty strings. Email, Latitude,
 * Longitude, Birthdate, Marriagedate, Pictureth and the underscore strings other than _OrderDesc
 * and _OrderDeliverytime start null, so check them before calling string methods.
 */
package com.pelvevio.ravanamooz.baseclass;

public class PROFILE {

	public int User_id = 0;
	public String Name = "";
	public String Family = "";
	public String Picture = "";
	public String Telphone = "";
	public String Mobile = "";
	public String Address = "";
	public String Email;
	public int Cityid;
	public int Subcityid;
	public String Latitude;
	public String Longitude;
	public String Postcode = "";
	public String Mellicode = "";
	public boolean Marriage;
	public boolean Sex;
	public String Birthdate;
	public String Marriagedate;

	public String _Displayname;
	public boolean _Success;
	public String _Username;
	public String _Birthdate;
	public String _Marriagedate;

	public String Lbirthdate = "";
	public String Lmarriagedate = "";

	public int Pubid;
	public String Pictureth;

	public boolean Status;
	public int Groupid;

	public String _OrderDesc = "";
	public String _OrderDeliverytime = "";
}
