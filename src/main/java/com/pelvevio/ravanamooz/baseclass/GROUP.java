/*
 * Plain holder for a group record; Groupid is a field separate from ID.
 */
package com.pelvevio.ravanamooz.baseclass;

public class GROUP {

	public int ID;
	public boolean Status;
	public String Title;
	public String Picture;
	public int Groupid;
	public int Priority;

}
