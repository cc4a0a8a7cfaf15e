/*
 * Parses a JSON array of cards with Gson into ContentDownloader's shared cards list and hands that
 * list to the card store after deleting the rows for cardId. It then reports the "card" step. The
 * list is set to a new empty one before parsing, so a null result or a parse exception leaves it
 * empty, not holding earlier cards.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class CardsListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		parseCards(response);
	}

	public void parseCards(JSONArray response)
	{
		com.pelvevio.ravanamooz.ContentDownloader.cards=new ArrayList<CARD>();
		try
		{
			Gson gson=new Gson();
			Type type=new CardsTypeToken().getType();
			com.pelvevio.ravanamooz.ContentDownloader.cards=gson.fromJson(response.toString(),
					type);
			
			if(com.pelvevio.ravanamooz.ContentDownloader.cards == null) com.pelvevio.ravanamooz.ContentDownloader.cards=new ArrayList<CARD>();
		}
		catch(Exception e)
		{
			
		}
		
		// The store drops cardId's old rows and gets the shared cards list itself.
		if(com.pelvevio.ravanamooz.ContentDownloader.cardStore != null)
		{
			com.pelvevio.ravanamooz.ContentDownloader.cardStore.deleteByFlashcard(com.pelvevio.ravanamooz.ContentDownloader.cardId);
			com.pelvevio.ravanamooz.ContentDownloader.cardStore.insertCards(com.pelvevio.ravanamooz.ContentDownloader.cards);
		}
		
		// Runs after both a successful and a failed parse.
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("card");
	}
}
