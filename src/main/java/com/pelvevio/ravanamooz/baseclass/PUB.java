/*
 * Keeps Id, Title and Picture in private fields that can be reached only through the paired Get
 * and Set methods; the no-argument constructor leaves Id at 0 and both strings null.
 */
package com.pelvevio.ravanamooz.baseclass;

public class PUB {
	private int Id;
	private String Title;
	private String Picture;

	public PUB() {
	}

	public PUB(int _Id, String _Title, String _Picture) {
		super();
		Id = _Id;
		Title = _Title;
		Picture = _Picture;
	}

	public int IDGet() {
		return Id;
	}

	public void IDSet(int id) {
		Id = id;
	}

	public String TitleGet() {
		return Title;
	}

	public void TitleSet(String title) {
		this.Title = title;
	}

	public String PictureGet() {
		return Picture;
	}

	public void PictureSet(String picture) {
		this.Picture = picture;
	}

}
