/*
 * Plain holder for one card row; CardStore reads and writes exactly the fields without a leading
 * underscore, in the same order as its column list.
 */
package com.pelvevio.ravanamooz.baseclass;

public class CARD {

	public int ID;
	public boolean Status;
	public String Datetime;
	public String Title;
	public String Textfront;
	public String Textback;
	public String Textsample;
	public String Picture;
	public float Rate;
	public int Ratecount;
	public int Row;
	public int Chapterid;
	public int Flashcardid;
	public int Difficulty;
	public int Priority;

	/**
	 * CardStore's readCard and toContentValues never touch the underscore-prefixed fields, so they
	 * stay null unless other code sets them.
	 */
	public String _Thpicture;
	public String _Duration;
	public String _FrontPicture;
	public String _FrontAudio;
	public String _FrontVideo;
	public String _BackPicture;
	public String _BackAudio;
	public String _BackVideo;
	public String _SamplePicture;
	public String _SampleAudio;
	public String _SampleVideo;

	public int _Choice = 0;
	public boolean _Isreview = false;
	public REVIEW _Review = null;

}
