/*
 * Turns a Volley JSON array into CARD objects with Gson, chooses which of them go into
 * CardListActivity's shared groupCards list, and builds content page URLs for the first chosen
 * card. It hides the progress bar, calls setupGroupNumbers, then fills cardPageUrls and calls
 * setupCardList only if groupCards is not empty.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.CARD;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

class CardListListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		applyCardList(response);
	}

	public void applyCardList(JSONArray response)
	{
		Gson gson=new Gson();
		Type type=new SampleCardListTypeToken(this).getType();
		ArrayList<CARD> cards=gson.fromJson(response.toString(), type);
		
		MainActivity.hideProgress(CardListActivity.progressBar);
		// Outside ordered mode only the first five cards are taken
		if(MainActivity.isLoggedIn()
				&& !MainActivity.selectedFlashCard.Isorder
				|| !MainActivity.isLoggedIn())
		{
			// With six or more cards, cards 0 to 4 are appended to what groupCards already holds.
			// With five or fewer, the parsed list replaces it. Example: 8 cards adds five, and 3
			// cards makes groupCards that list.
			if(cards.size() > 5)
			{
				CardListActivity.groupCards.add(cards.get(0));
				CardListActivity.groupCards.add(cards.get(1));
				CardListActivity.groupCards.add(cards.get(2));
				CardListActivity.groupCards.add(cards.get(3));
				CardListActivity.groupCards.add(cards.get(4));
			}
			else
			{
				CardListActivity.groupCards=cards;
			}
		}
		
		else if(MainActivity.isLoggedIn())
		{
			// Reached only when logged in with Isorder true, so the full list is used.
			if(MainActivity.selectedFlashCard.Isorder)
			{
				CardListActivity.groupCards=cards;
			}
		}
		
		// Runs after the list is narrowed, so the numbered rows match groupCards.
		CardListActivity.activityInstance.setupGroupNumbers();
		
		// One URL is added per non-empty side of card 0, in the order front, back, sample, giving
		// zero to three entries.
		CardListActivity.cardPageUrls.clear();
		if(CardListActivity.groupCards.size() > 0)
		{
			if(!CardListActivity.groupCards.get(0).Textfront.equals(""))
				CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="
						+ CardListActivity.groupCards.get(0).ID
						+ "&type=front&where=list&username="
						+ (MainActivity.getUserName()));
			
			if(!CardListActivity.groupCards.get(0).Textback.equals(""))
				CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="
						+ CardListActivity.groupCards.get(0).ID
						+ "&type=back&where=list&username="
						+ (MainActivity.getUserName()));
			
			if(!CardListActivity.groupCards.get(0).Textsample.equals(""))
				CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="
						+ CardListActivity.groupCards.get(0).ID
						+ "&type=sample&where=list&username="
						+ (MainActivity.getUserName()));
			
			CardListActivity.activityInstance.setupCardList();
		}
	}
}
