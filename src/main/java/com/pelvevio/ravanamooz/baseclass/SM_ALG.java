/*
 * Holds repetition and interval values, with EF starting at 2.5 and the rest at zero.
 */
package com.pelvevio.ravanamooz.baseclass;

public class SM_ALG {

	public int Repetition = 0;
	public double Interval = 0;
	public double EF = 2.5;
	public double NextInterval = 0;

}
