/*
 * Holds an ID, Title and Cityid; the three-argument constructor sets all three.
 */
package com.pelvevio.ravanamooz.baseclass;

public class SubCITY {

	public int ID;
	public String Title;
	public int Cityid;

	public SubCITY(int id, String title, int city) {
		this.ID = id;
		this.Title = title;
		this.Cityid = city;
	}

	public SubCITY() {
	}

}
