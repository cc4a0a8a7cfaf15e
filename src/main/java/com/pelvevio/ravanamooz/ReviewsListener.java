package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Parses the review list into the review store and reports the "review" step done.
 */
class ReviewsListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		parseReviews(response);
	}

	public void parseReviews(JSONArray response)
	{
		ArrayList<REVIEW> items=new ArrayList<REVIEW>();
		try
		{
			Gson gson=new Gson();
			Type type=new ReviewsTypeToken().getType();
			// Any parse failure leaves items as the empty list, so the store still gets a list and
			// completion is still reported.
			items=gson.fromJson(response.toString(),type);
			
			if(items == null) items=new ArrayList<REVIEW>();
		}
		catch(Exception e)
		{			
		}
		
		// The current cardId's old rows are deleted before the items are stored.
		if(com.pelvevio.ravanamooz.ContentDownloader.reviewStore != null)
		{
			com.pelvevio.ravanamooz.ContentDownloader.reviewStore.deleteByFlashcardIds(com.pelvevio.ravanamooz.ContentDownloader.cardId);
			com.pelvevio.ravanamooz.ContentDownloader.reviewStore.insertAll(items);
		}
		
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("review");
	}
}
