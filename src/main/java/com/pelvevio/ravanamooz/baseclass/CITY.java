/*
 * Plain holder with a public integer ID and a Title.
 */
package com.pelvevio.ravanamooz.baseclass;

public class CITY {

	public int ID;
	public String Title;

	public CITY(String title, String subcity) {
	}

	public CITY() {
	}

}
