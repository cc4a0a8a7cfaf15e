/*
 * Fetches a flashcard package from the web service and keeps its files on external storage, with
 * all job state held in static fields shared by the listeners and tasks of this package.
 * startDownload must run first: it resets the counter, builds the progress dialog, opens the data
 * stores and composes the request URLs that the download methods read. When fromFlashcards is
 * false it shows the dialog and starts the chain with downloadFlashcard on a background thread;
 * when true it loads that flashcard and its cards from the local stores and starts
 * RestartSyncTask. onFileDownloaded counts completions and acts on the fifth.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.Window;
import android.widget.Toast;

import baseclass.AppController;
import baseclass.DownloadState;
import baseclass.MessageDialog;

import com.pelvevio.ravanamooz.baseclass.BANNER;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ChapterStore;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.GroupDao;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContentDownloader {
	/**
	 * Folder for downloaded files, built in startDownload from the external storage root;
	 * createStorageDirs appends '.nomedia' directly, so it should end with a separator.
	 */
	public static String storageDir;

	/**
	 * Flashcard whose Picture loadCurrentImage fetches; while it is null that call does nothing.
	 */
	public static FLASHCARD currentFlashcard = null;
	public static FileDownloadTask downloadTask;
	
	public static String pictureFile, picture2File, audioFile, videoFile;
	/**
	 * Flashcards of the current job; startDownload clears it, and onFileDownloaded reads element 0
	 * for its title.
	 */
	static ArrayList<FLASHCARD> flashcards;
	/**
	 * Cards of the current job; onFileDownloaded starts StartSyncTask only when this list is
	 * non-empty.
	 */
	static List<CARD> cards;
	public static int side, activeCardId, progress, retryCount;
	public static int downloadStep=0;
	static int skipped = 0;

	
	static Context context;
	static Activity activity;
	static CardStore cardStore;
	static ReviewDao reviewStore;
	static ChapterStore chapterStore;
	static FlashcardDao flashcardStore;
	static GroupDao groupStore;
	/**
	 * Spinner shown during a download; it exists only after startDownload has run, and
	 * onFileDownloaded dereferences it.
	 */
	static ProgressDialog progressDialog;
	public static boolean running;
	public static ArrayList<BANNER> banners;
	static String serviceUrl, flashcardUrl;
	static String groupListUrl;
	static String chapterListUrl;
	static String reviewListUrl;
	static String cardListUrl;
	static AppPreferences preferences;
	static DownloadState downloadState;
	static String cardId = "0";
	/**
	 * Number of onFileDownloaded calls since the last startDownload; the call that brings it to 5
	 * completes the job.
	 */
	static int finishedCount = 0;

	static {
		// Defaults so the shared lists and file names are usable before any startDownload call:
		// empty lists and names, side 0 and active card id -1.
		downloadState = new DownloadState();
		flashcards = new ArrayList<>();
		pictureFile = "";
		picture2File = "";
		audioFile = "";
		videoFile = "";
		side = 0;
		activeCardId = -1;
		cards = new ArrayList<>();
		banners = new ArrayList<>();
		running = false;
		retryCount = 0;
	}

	/**
	 * Prepares all shared state for one job and starts it. With fromFlashcards false, the dialog
	 * is shown and DownloadRunnable runs on AsyncTask's background executor; with it true, no
	 * dialog is shown and the files go to a folder named after cardId.
	 */
	public static void startDownload(String serviceUrl, Context context, Activity activity, String cardId, boolean fromFlashcards) {
		// Reset first so onFileDownloaded counts this job from zero and its messages name this
		// job's flashcard.
		finishedCount = 0;
		flashcards.clear();
		ContentDownloader.context = context;
		ContentDownloader.activity = activity;
		ContentDownloader.cardId = cardId;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("");
		progressDialog.setMessage("در حال دانلود، لطفا تا اتمام دانلود صبر کنید ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Requested before show, because a window feature must be requested before the dialog's
		// content is set.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside touches do not close the spinner, so it normally stays until onFileDownloaded
		// cancels it.
		progressDialog.setCanceledOnTouchOutside(false);
		ContentDownloader.serviceUrl = serviceUrl;

		// One store per table, created for this context and kept in the static fields for the rest
		// of the job.
		cardStore = new CardStore(ContentDownloader.context);
		flashcardStore = new FlashcardDao(ContentDownloader.context);
		groupStore = new GroupDao(ContentDownloader.context);
		chapterStore = new ChapterStore(ContentDownloader.context);
		reviewStore = new ReviewDao(ContentDownloader.context);

		// Parameters are joined with '&', so they extend a query serviceUrl already holds; e.g.
		// cardId '7' gives serviceUrl + '&key=flashcard&id=7&username=' + the user name for
		// flashcardUrl. The group list URL carries neither id nor user name.
		ContentDownloader.cardListUrl = ContentDownloader.serviceUrl + "&key=cardlistdownload&id=" + cardId+ "&valid=1&username=" + MainActivity.getUserName();
		flashcardUrl = serviceUrl + "&key=flashcard&id=" + cardId + "&username=" + MainActivity.getUserName();
		groupListUrl = serviceUrl + "&key=grouplist";
		chapterListUrl = serviceUrl + "&key=chapterlist&id=" + cardId + "&username=" + MainActivity.getUserName();
		reviewListUrl = serviceUrl + "&key=reviewlist&id=" + cardId + "&username="+ MainActivity.getUserName();

		if (!fromFlashcards) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			// Volley delivers the reply to the request's listeners through its own dispatch, so
			// this thread only queues the request.
			AsyncTask.execute(new DownloadRunnable());
		}

		File sdcard = Environment.getExternalStorageDirectory();
		preferences = new AppPreferences();
		// storageDir is the external storage root plus the suffix from getMediaFolder;
		// createStorageDirs reads it.
		ContentDownloader.storageDir= sdcard.getAbsolutePath() + preferences.getMediaFolder();
		if (fromFlashcards) {
			// The package's files go to its own folder, as FlashcardsListener sets it for a download.
			ContentDownloader.storageDir += "/" + cardId + "/";
			FlashcardDao store = new FlashcardDao(ContentDownloader.context);
			// cardId must be numeric here or parseInt throws NumberFormatException. The shared list
			// was emptied above, so the toast names this flashcard, flashcards.get(0).
			flashcards.add(store.getById(Integer.parseInt(cardId)));
			// Replaces the shared card list with this flashcard's cards; onFileDownloaded checks
			// later that it is non-empty.
			cards = new CardStore(ContentDownloader.context).getCardsByFlashcard(Integer.parseInt(cardId));

			// Title is read from element 0, so a null result from getById throws here.
			Toast.makeText(ContentDownloader.context, "شروع دانلود فایلهای فلش کارت " + flashcards.get(0).Title, Toast.LENGTH_LONG).show();
			AsyncTask.execute(new RestartSyncTask());
		}
	}
	
	/**
	 * Queues a GET for the flashcard JSON array; FlashcardsListener handles the reply and
	 * FlashcardsErrorListener a failure. The policy gives a 100 000 ms initial timeout, one retry
	 * and a backoff multiplier of 1.
	 */
	public static void downloadFlashcard(String url) {
		JsonArrayRequest request = new JsonArrayRequest(url
				, new FlashcardsListener(), new FlashcardsErrorListener());

		request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1f));

		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Picasso loads asynchronously, so this returns before the image reaches ImageSaveTarget.
	 */
	public static void loadCurrentImage() {
		if (currentFlashcard != null)
			Picasso.with(context)
					.load(currentFlashcard.Picture)
					.into(new ImageSaveTarget());
	}

	/**
	 * Same request pattern for the group list, answered by GroupsListener or
	 * GroupDownloadErrorListener.
	 */
	public static void downloadGroups(String url) {
		JsonArrayRequest request = new JsonArrayRequest(url
				, new GroupsListener(), new GroupDownloadErrorListener());

		request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1f));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Same request pattern for the card list, answered by CardsListener or CardsErrorListener.
	 */
	public static void downloadCards(String url) {
		JsonArrayRequest request = new JsonArrayRequest(url
				, new CardsListener(), new CardsErrorListener());
		request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1f));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Same request pattern for the review list, answered by ReviewsListener or
	 * ReviewsErrorListener.
	 */
	public static void downloadReviews(String url) {
		JsonArrayRequest request = new JsonArrayRequest(url
				, new ReviewsListener(), new ReviewsErrorListener());

		request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1f));
		AppController.getInstance().addToRequestQueue(request);
	}

	/**
	 * Same request pattern for the chapter list, answered by ChaptersListener or
	 * ChaptersErrorListener.
	 */
	public static void downloadChapters(String url) {
		JsonArrayRequest request = new JsonArrayRequest(url
				, new ChaptersListener(), new ChaptersErrorListener());

		request.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, 1, 1f));
		AppController.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * Only the call that makes the count exactly 5 does more; the sixth and later calls in the
	 * same job do nothing until startDownload resets the count. That call closes the spinner,
	 * shows a success dialog, and starts StartSyncTask if the job holds a non-null flashcard and
	 * at least one card.
	 */
	public static void onFileDownloaded(String file) {
		finishedCount++;
		if (finishedCount == 5) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Any exception while building, showing or styling the dialog is swallowed, so the
			// sync check below still runs.
			try {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("پیام");
				builder.setMessage("با موفقیت دانلود شد");
				builder.setPositiveButton("بستن", new CloseDialogListener());

				AlertDialog dialog = builder.create();
				dialog.show();
				AppPreferences.styleDialog(dialog, MainActivity.typeface, activity);
			} catch (Exception ignored) {
			}

			if(flashcards.size()>0 && flashcards.get(0)!=null && cards.size()>0){
				MessageDialog.show(context, "شروع دانلود فایلهای فلش کارت " + flashcards.get(0).Title, true);
				AsyncTask.execute(new StartSyncTask());
			}
		}
	}

	/**
	 * Makes sure storageDir exists and holds an empty '.nomedia' file, which tells Android's media
	 * scanner to skip the folder. Each step catches and prints its own errors, so a failed mkdirs
	 * does not stop the second step and nothing is thrown to the caller.
	 */
	public static void createStorageDirs() {
		File dataDir = new File(storageDir);
		try {
			if (!dataDir.exists())
				dataDir.mkdirs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			File f = new File(storageDir + ".nomedia");
			if (!f.exists()) {
				FileOutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[4096];
				// Writes zero bytes; opening the stream is what creates the file.
				out.write(buf, 0, 0);
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Bytes available on external storage, as block size times available blocks; e.g. 1 000 000
	 * blocks of 4096 bytes give 4 096 000 000, above int's maximum.
	 */
	public static long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		int  availableBlocks = stat.getAvailableBlocks();
		// The block size is cast to long before multiplying, so large volumes do not overflow int.
		return (long) stat.getBlockSize() * availableBlocks;
	}
}
