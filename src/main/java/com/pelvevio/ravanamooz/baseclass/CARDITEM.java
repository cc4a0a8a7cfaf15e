/*
 * Groups a text with audio, picture, second picture and video strings; isfront defaults to true
 * and the strings start null.
 */
package com.pelvevio.ravanamooz.baseclass;

public class CARDITEM {

	public String text;
	public String audio;
	public String picture;
	public String picture2;
	public String video;

	public boolean isfront = true;

}
