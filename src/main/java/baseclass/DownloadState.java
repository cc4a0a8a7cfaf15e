package baseclass;

/**
 * The download queue of one card side: its four media URLs, a done flag per slot, and the card id.
 */
public class DownloadState {

	public static int currentCardId;

	public static String pictureUrl;
	public static String picture2Url;
	public static String audioUrl;
	public static String videoUrl;

	public static boolean pictureDone;
	public static boolean picture2Done;
	public static boolean audioDone;
	public static boolean videoDone;
}
