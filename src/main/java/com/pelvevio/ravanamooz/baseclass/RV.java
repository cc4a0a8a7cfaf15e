/*
 * Serializable holder of an ID and two strings; the fixed serialVersionUID keeps serialized
 * instances readable as long as it is left unchanged.
 */
package com.pelvevio.ravanamooz.baseclass;

import java.io.Serializable;

public class RV implements Serializable {

	public RV() {

	}

	public RV(int _ID, String _Issend, String _Updtime) {
		super();
		this.ID = _ID;
		this.Issend = _Issend;
		this.Updtime = _Updtime;
	}

	private static final long serialVersionUID = 332891088568148755L;

	public int ID;
	public String Issend;
	public String Updtime;

}
