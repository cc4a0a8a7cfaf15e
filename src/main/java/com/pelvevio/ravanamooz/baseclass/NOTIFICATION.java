/*
 * Holds a boxed Integer Id, which is null after the no-argument constructor, and a description
 * string.
 */
package com.pelvevio.ravanamooz.baseclass;

public class NOTIFICATION {

	public NOTIFICATION() {

	}

	public NOTIFICATION(Integer id) {
		this.Id = id;
	}

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
		this.Id = id;
	}

	public Integer Id;

	public String description;

}
