/*
 * Plain holder for an order record. Every underscore-prefixed field is a string, including those
 * that share a name with an int or boolean field, such as _Ordertype beside Ordertype.
 */
package com.pelvevio.ravanamooz.baseclass;

public class ORDER {

	public int ID;
	public boolean Status;
	public String Datetime;
	public int Orderstatus;
	public int Userid;
	public int Ordertype;
	public String Ordercode;
	public boolean Isfile;
	public boolean Ischecked;
	public String Description;
	public boolean Deleted;

	// temp data
	public String _Ordertype;
	public String _Orderstatus;
	public String _Transactionstatus;
	public String _Isactive;
	public String _Datetime;
	public String _Price;
	public String _Name;
}
