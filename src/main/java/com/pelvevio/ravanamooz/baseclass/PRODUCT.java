/*
 * Plain holder for a product record. Price, Majorprice and Baseprice are strings while Stock and
 * Unit are ints; underscore-prefixed fields such as _Count and _Success start at Java defaults.
 */
package com.pelvevio.ravanamooz.baseclass;

public class PRODUCT {

	public int ID;
	public boolean Status;
	public String Datetime;
	public int Groupid;
	public int Producerid;
	public String Title;
	public String Text;
	public int Unit;
	public String Price;
	public String Majorprice;
	public String Baseprice;
	public String Picture;
	public String Summary;
	public String Weight;
	public int Stock;
	public int Productstatus;
	public int Priority;
	public boolean Isspecial;
	public int Productlike;
	public float Rate;
	public int Ratecount;
	public boolean Deleted;

	public String _Groupid;
	public String _Datetime;
	public boolean _Success;
	public int _Count;

}
