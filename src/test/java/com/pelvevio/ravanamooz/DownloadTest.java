/*
 * Checks the saving of a bought package into the local database and of its media into external
 * storage. download resets the toasts, presses the download button and then the dialog's OK, and
 * waits until the given message is the last toast. mediaFolder names the per-package folder the
 * files go to. The first test compares every stored card side with the server's, slot by slot, and
 * compares each downloaded file byte for byte with the server's source. The others cover no
 * network, no free space, downloading a stored package again, a file that keeps failing and a
 * second package's files.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.data.CardStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Downloading a bought package for offline study. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends StudySupport {
	/**
	 * These are the two messages the waits depend on: the end of the file downloads, and no free
	 * space.
	 */
	static final String FILES_DONE = "دانلود فایل ها به اتمام رسید";
	static final String NO_SPACE = "فضای خالی برای ذخیره ی فایل ها وجود ندارد";

	static File mediaFolder(int id) {
		// Built from the external storage root, then the media_folder string, then the package id
		// with a trailing slash.
		return new File(Environment.getExternalStorageDirectory() + app().getString(R.string.media_folder) + "/" + id + "/");
	}

	static void download(CardMainActivity screen, String lastMessage) {
		// The reset comes first, so an older toast with the same text cannot end the wait early.
		// idle(1) lets the dialog's action start before the wait.
		ShadowToast.reset();
		click(screen, R.id.btnDownload);
		latestDialog().findViewById(R.id.btnOkDownload).performClick();
		idle(1);
		waitUntil(() -> lastMessage.equals(lastToast()));
	}

	@Test
	public void downloadStoresThePackageThenEveryCardSidesMediaAsLocalFiles() throws Exception {
		logIn(DEMO);
		// Registers free space on external storage; without it the file stage stops for lack of
		// space, as the next test shows.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		download(boughtPackage(), FILES_DONE);

		assertEquals("۵۰۴ واژه ضروری انگلیسی", new com.pelvevio.ravanamooz.data.FlashcardDao(app()).getById(1).Title);
		assertEquals(12, rows("card", "flashcardid = 1"));
		assertEquals(3, rows("chapter", "flashcardid = 1"));
		assertEquals(2, rows("review", "flashcardid = 1"));
		assertEquals(3, rows("group", "1"));

		int files = 0;
		for (JsonElement e : server.table("cards")) {
			JsonObject remote = e.getAsJsonObject();
			// Only package 1's cards on the server are checked.
			if (remote.get("Flashcardid").getAsInt() != 1) continue;
			CARD local = new CardStore(app()).getCard(remote.get("ID").getAsInt());
			String[][] sides = { { "Textfront", local.Textfront }, { "Textback", local.Textback }, { "Textsample", local.Textsample } };
			for (String[] side : sides) {
				// The server holds each side as a JSON string; the text key must carry over
				// unchanged.
				JsonObject was = JsonParser.parseString(remote.get(side[0]).getAsString()).getAsJsonObject();
				JsonObject now = JsonParser.parseString(side[1]).getAsJsonObject();
				assertEquals(was.get("text"), now.get("text"));
				for (String slot : new String[] { "picture", "picture2", "audio", "video" }) {
					String url = was.get(slot).getAsString(), file = now.get(slot).getAsString();
					// An empty address stays empty locally, and the message names the card id, the
					// side and the slot.
					if (url.isEmpty()) {
						assertEquals(local.ID + side[0] + slot, "", file);
						continue;
					}
					assertTrue(file, file.startsWith("file://" + mediaFolder(1)));
					String name = url.substring(url.lastIndexOf('/') + 1);
					assertArrayEquals(name, Files.readAllBytes(Paths.get("stubs/server/media", name)),
							Files.readAllBytes(Paths.get(file.substring("file://".length()))));
					files++;
				}
			}
		}
		// Ten media files for package 1.
		assertEquals(10, files);
		// The folder holds exactly those files plus one more entry.
		assertEquals(files + 1, mediaFolder(1).list().length); // and .nomedia
	}

	@Test
	public void downloadNeedsTheNetworkAndFreeSpaceAndReplacesAStoredCopy() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		offline();
		click(screen, R.id.btnDownload);
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		// Offline, nothing is stored.
		assertNull(new com.pelvevio.ravanamooz.data.FlashcardDao(app()).getById(1));

		// no free space registered on the storage: the rows come, the files do not
		online();
		// The rows are stored before the space check, so the card count is already 12 while the
		// folder is missing or empty.
		download(screen, NO_SPACE);
		settle();
		assertEquals(12, rows("card", "flashcardid = 1"));
		assertTrue(!mediaFolder(1).exists() || mediaFolder(1).list().length == 0);
		// the download stops there
		assertEquals(2, ShadowToast.shownToastCount()); // the start of the files, then no space

		// already stored: confirmed, it is deleted and downloaded again, not doubled
		ShadowToast.reset();
		click(screen, R.id.btnDownload);
		// Positive removes the stored copy, and then the usual download dialog follows.
		assertEquals("این فلش کارت در دیتابیس موجود است میخواهید حذف و دوباره دانلود شود؟", message());
		press(android.content.DialogInterface.BUTTON_POSITIVE);
		latestDialog().findViewById(R.id.btnOkDownload).performClick();
		idle(1);
		waitUntil(() -> NO_SPACE.equals(lastToast()));
		// The counts equal those of the first download, so the old rows were replaced, not
		// doubled.
		assertEquals(1, rows("flashcard", "id = 1"));
		assertEquals(12, rows("card", "flashcardid = 1"));
		assertEquals(2, rows("review", "flashcardid = 1"));
		assertEquals(3, rows("chapter", "flashcardid = 1"));
	}

	/** Started again from the stored package, the files' download fetches what is missing and keeps what is stored. */
	@Test
	public void aMediaFileThatKeepsFailingIsSkippedAndItsSideKeepsItsAddress() throws Exception {
		// a server that has lost every media file but apple.png, and card 2's picture on a host that does not answer
		File media = Files.createTempDirectory("media").toFile();
		// Only apple.png is served; card 2's front picture points at a local port that does not
		// answer.
		Files.copy(Paths.get("stubs/server/media/apple.png"), new File(media, "apple.png").toPath());
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
		seed.getAsJsonArray("cards").get(1).getAsJsonObject().getAsJsonObject("Textfront").addProperty("picture", "http://127.0.0.1:1/files/book.png");
		File seedFile = File.createTempFile("seed", ".json");
		Files.writeString(seedFile.toPath(), seed.toString());
		// The server restarts, reading the media and seed properties. They are cleared in finally
		// so that later restarts use the defaults.
		server.stop();
		System.setProperty("media", media.getPath());
		System.setProperty("seed", seedFile.getPath());
		try {
			server = stubserver.StandInServer.start();
		} finally {
			System.clearProperty("media");
			System.clearProperty("seed");
		}
		logIn(DEMO);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		CardMainActivity screen = boughtPackage();
		download(screen, FILES_DONE);
		// Card 1's picture was fetched. Its audio is missing on the server, so it keeps the server
		// address.
		JsonObject front = JsonParser.parseString(new CardStore(app()).getCard(1).Textfront).getAsJsonObject();
		assertTrue(front.get("picture").getAsString().startsWith("file://" + mediaFolder(1)));
		assertTrue(front.get("picture").getAsString().endsWith(".png"));
		assertEquals(server.baseUrl() + "/files/word1.mp3", front.get("audio").getAsString());
		JsonObject back = JsonParser.parseString(new CardStore(app()).getCard(4).Textback).getAsJsonObject();
		assertEquals(server.baseUrl() + "/files/clip1.mp4", back.get("video").getAsString());
		// The unreachable address is kept as it was given.
		assertEquals("http://127.0.0.1:1/files/book.png", JsonParser.parseString(new CardStore(app()).getCard(2).Textfront)
				.getAsJsonObject().get("picture").getAsString());
		// apple.png is the only media file saved.
		assertEquals(2, mediaFolder(1).list().length); // apple.png and .nomedia

		// with every file back on the server, the stored package's files are downloaded again
		server.stop();
		// The restart has no properties, so every file is back. startDownload is called directly
		// with true for the stored package.
		server = stubserver.StandInServer.start();
		ShadowToast.reset();
		ContentDownloader.startDownload(MainActivity.serviceUrl, screen, screen, "1", true);
		waitUntil(() -> FILES_DONE.equals(lastToast()));
		JsonObject again = JsonParser.parseString(new CardStore(app()).getCard(1).Textfront).getAsJsonObject();
		// The picture address is unchanged, so the stored file is kept. The audio is now local,
		// with matching bytes.
		assertEquals(front.get("picture"), again.get("picture"));
		String audio = again.get("audio").getAsString();
		assertTrue(audio, audio.startsWith("file://" + mediaFolder(1)));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/word1.mp3")), Files.readAllBytes(Paths.get(audio.substring("file://".length()))));

		// then another package's: its start names it
		storePackage(2, false);
		ShadowToast.reset();
		ContentDownloader.startDownload(MainActivity.serviceUrl, screen, screen, "2", true);
		assertEquals("شروع دانلود فایلهای فلش کارت مکالمه روزمره", lastToast());
		waitUntil(() -> FILES_DONE.equals(lastToast()));
	}
}
