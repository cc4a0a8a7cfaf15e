/*
 * Plain data holder for a banner record, kept in public fields; Link starts as an empty string and
 * the other fields start at Java defaults.
 */
package com.pelvevio.ravanamooz.baseclass;

public class BANNER {

	public int ID;
	public String Title;
	public String Picture;
	public String Pictureth;
	public int Picture_res;
	public String Link = "";
	public String Expire;

	public String Description;
	public String Datetime;
	public int Priority;
	public boolean Status;
	public boolean Issite;
	public boolean Ismobile;

}
