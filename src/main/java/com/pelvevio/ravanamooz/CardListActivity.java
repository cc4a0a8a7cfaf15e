package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import baseclass.AppController;

import com.pelvevio.ravanamooz.adapters.CardListAdapter;
import com.pelvevio.ravanamooz.adapters.WebCardListAdapter;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

/**
 * Sample cards of a package not bought: numbered rows on one side, the pages of the selected
 * card's sides on the other.
 */
public class CardListActivity extends Activity {

	static CardListActivity activityInstance;
	static ProgressBar progressBar;
	static ArrayList<CARD> groupCards = new ArrayList<CARD>();
	static ArrayList<String> cardPageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card_list);

		activityInstance = this;
		// CardListListener appends to groupCards, so each screen starts with an empty list.
		groupCards = new ArrayList<CARD>();
		cardPageUrls.clear();

		progressBar = (ProgressBar) findViewById(R.id.Card_List_progress_bar);
		MainActivity.showProgress(progressBar);
		loadCardList();
	}

	public void loadCardList() {
		String url = MainActivity.serviceUrl + "&key=cardlist&id=" + MainActivity.selectedFlashCard.ID
				+ "&username=" + MainActivity.getUserName();

		JsonArrayRequest req = new JsonArrayRequest(url, new CardListListener(), new CardListErrorListener());
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * One numbered row per card in groupCards; a tap shows that card's sides.
	 */
	public void setupGroupNumbers() {
		ListView listView = (ListView) findViewById(R.id.listViewCardListGroup);
		listView.setAdapter(new CardListAdapter(this, groupCards));
		listView.setOnItemClickListener(new CardListItemClickListener(this));
	}

	/**
	 * One page per URL in cardPageUrls.
	 */
	public void setupCardList() {
		ListView listView = (ListView) findViewById(R.id.listViewCardList);
		listView.setAdapter(new WebCardListAdapter(this, cardPageUrls));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
