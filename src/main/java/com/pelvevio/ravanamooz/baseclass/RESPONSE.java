/*
 * Holds three strings, result, message and ordercode, all null until assigned.
 */
package com.pelvevio.ravanamooz.baseclass;

public class RESPONSE {
	public String result;
	public String message;
	public String ordercode;
}
