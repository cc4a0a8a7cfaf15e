/*
 * Plain holder for an offer record; Value is kept as a string beside an integer Valuetype, and
 * Expire is also a string.
 */
package com.pelvevio.ravanamooz.baseclass;

public class OFFER {
	public int ID;
	public boolean Status;
	public String Datetime;
	public String Expire;
	public boolean Deleted;
	public String Offercode;
	public int Offercount;
	public int Userid;
	public int Offertype;
	public boolean Limit;
	public String Description;
	public int Valuetype;
	public String Value;
}
