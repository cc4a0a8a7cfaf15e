/*
 * Plain holder for a transaction record. The underscore-prefixed fields are all strings, and some
 * share a name with an int field, such as _Transactionstatus beside Transactionstatus.
 */
package com.pelvevio.ravanamooz.baseclass;

public class TRANSACTION {
	public int ID;
	public boolean Status;
	public String Datetime;
	public int Orderid;
	public int Transactionstatus;
	public String Price;
	public int Transactionid;
	public String Refcode;
	public boolean Success;
	public int Transactiontype;

	// temp data
	public String _Ordertype;
	public String _Transactionstatus;
	public String _Transactiontype;
	public String _Datetime;
	public String _Ordercode;
}
