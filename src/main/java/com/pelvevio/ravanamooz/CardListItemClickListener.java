/*
 * Handles a tap on a card list row by rebuilding the shared list of content page addresses for
 * that card, then asking the list activity to refresh. Each of the front, back and sample sides
 * adds an address only when its JSON text differs from the all-empty template, so the list ends
 * with zero to three entries in front, back, sample order.
 */
package com.pelvevio.ravanamooz;

import android.view.View;
import android.widget.AdapterView;

class CardListItemClickListener implements AdapterView.OnItemClickListener {

	final CardListActivity activity;

	CardListItemClickListener(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cleared first so addresses from an earlier tap never mix with this card's.
		CardListActivity.cardPageUrls.clear();
		
		// Double quotes become single quotes before the test, so stored text in either quote style
		// still matches the empty template.
		if(!CardListActivity.groupCards.get(position).Textfront.trim()
				.replace("\"","'").equals("{'text':'','picture':'','picture2':'','video':'','audio':''}"))
		{
			CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="+CardListActivity.groupCards.get(position).ID+"&type=front&where=list&username="+MainActivity.getUserName());
		}
		if(!CardListActivity.groupCards.get(position).Textback.trim()
				.replace("\"","'").equals("{'text':'','picture':'','picture2':'','video':'','audio':''}"))
		{
			CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="+CardListActivity.groupCards.get(position).ID+"&type=back&where=list&username="+MainActivity.getUserName());
		}
		if(!CardListActivity.groupCards.get(position).Textsample.trim()
				.replace("\"","'").equals("{'text':'','picture':'','picture2':'','video':'','audio':''}"))
		{
			CardListActivity.cardPageUrls.add(MainActivity.baseUrl + "/home/content?cardid="+CardListActivity.groupCards.get(position).ID+"&type=sample&where=list&username="+MainActivity.getUserName());
		}
		CardListActivity.activityInstance.setupCardList();
		
	}
	
}
