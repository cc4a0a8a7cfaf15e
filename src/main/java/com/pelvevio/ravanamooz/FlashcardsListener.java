/*
 * Parses the flashcard response with Gson and makes its first item ContentDownloader's current
 * flashcard. If a flashcard store exists, it saves all items and starts the card, review, chapter
 * and group downloads and the current image load. The "flashcard" step is reported last, after
 * those calls.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class FlashcardsListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		parseFlashcards(response);
	}

	public void parseFlashcards(JSONArray response)
	{
		ArrayList<FLASHCARD> items=new ArrayList<FLASHCARD>();
		try
		{
			Gson gson=new Gson();
			Type type=new FlashcardsTypeToken().getType();
			items=gson.fromJson(response.toString(), type);
			
			if(items == null) items=new ArrayList<FLASHCARD>();
		}
		catch(Exception e)
		{			
		}
		
		// Only the first item is used. With items [A, B], A becomes current, storageDir gains "/"
		// + A.ID + "/", and only A is added to flashcards. storageDir is appended to, not reset.
		if(items.size() > 0)
		{
			com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard=items.get(0);
			com.pelvevio.ravanamooz.ContentDownloader.storageDir+="/" + com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard.ID + "/";
			com.pelvevio.ravanamooz.ContentDownloader.flashcards.add(com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard);
		}
		
		if(com.pelvevio.ravanamooz.ContentDownloader.flashcardStore != null)
		{
			com.pelvevio.ravanamooz.ContentDownloader.flashcardStore.insertAll(items);
			
			// The URL arguments are ContentDownloader's own fields. None of these calls is made
			// when flashcardStore is null, and they still run when items is empty.
			com.pelvevio.ravanamooz.ContentDownloader.downloadCards(com.pelvevio.ravanamooz.ContentDownloader.cardListUrl);
			com.pelvevio.ravanamooz.ContentDownloader.downloadReviews(com.pelvevio.ravanamooz.ContentDownloader.reviewListUrl);
			com.pelvevio.ravanamooz.ContentDownloader.downloadChapters(com.pelvevio.ravanamooz.ContentDownloader.chapterListUrl);
			com.pelvevio.ravanamooz.ContentDownloader.downloadGroups(com.pelvevio.ravanamooz.ContentDownloader.groupListUrl);
			com.pelvevio.ravanamooz.ContentDownloader.loadCurrentImage();
		}
		
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("flashcard");
	}
}
