/*
 * Gson builds CHAPTER objects from the response, and a null result or an exception leaves an empty
 * list. If chapterStore exists, the rows for ContentDownloader.cardId are deleted before the items
 * are inserted. The step is reported whether or not the store exists.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Parses the chapter list into chapterStore, tagged with cardId, then reports "chapter" done.
 */
class ChaptersListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		parseChapters(response);
	}

	public void parseChapters(JSONArray response)
	{
		ArrayList<CHAPTER> items=new ArrayList<CHAPTER>();
		try
		{
			Gson gson=new Gson();
			Type type=new ChaptersTypeToken().getType();
			items=gson.fromJson(response.toString(), type);
			
			if(items == null) items=new ArrayList<CHAPTER>();
		}
		catch(Exception e)
		{
			
		}
		
		if(com.pelvevio.ravanamooz.ContentDownloader.chapterStore != null)
		{
			// Delete comes before insert, so the new items are not wiped by the delete for the
			// same cardId.
			com.pelvevio.ravanamooz.ContentDownloader.chapterStore.deleteByFlashcard(com.pelvevio.ravanamooz.ContentDownloader.cardId);
			com.pelvevio.ravanamooz.ContentDownloader.chapterStore.insertChapters(items);
		}
		
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("chapter");
	}
}
