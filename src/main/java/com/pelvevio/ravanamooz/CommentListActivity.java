/*
 * Shows the flash card held in MainActivity.selectedFlashCard together with its comments. onCreate
 * wires the views and drawer, fills the card header through bindItem, shows the static progress
 * bar and then calls loadComments. loadComments empties the shared static comment list and queues
 * a Volley JSON array request, whose outcome goes to CommentsResponseListener or
 * CommentsErrorListener. The static instance and progress bar let code outside the activity reach
 * this screen. Each onClick navigation except logout, and the back key, finish this screen before
 * starting the next one.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import baseclass.AppController;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;
import com.pelvevio.ravanamooz.baseclass.COMMENT;
import com.android.volley.toolbox.JsonArrayRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends Activity {

	/**
	 * Set in onCreate and passed to MainActivity's static helpers, so it refers to the most
	 * recently created instance.
	 */
	static CommentListActivity instance;

	Context context;
	static ProgressBar progressBar;
	ImageView itemImage;
	RatingBar itemRating;
	TextView itemTitle;
	TextView itemAuthor;
	TextView itemGroup;
	ListView commentList;
	/**
	 * Static, so it outlives any one activity; loadComments clears it before each request so
	 * comments of a previously shown card do not remain.
	 */
	static List<COMMENT> comments = new ArrayList<COMMENT>();
	ExpandableListView drawerList;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_list);
		instance = this;
		context = this;
		MainActivity.updateBasketCount(instance);

		progressBar = (ProgressBar) findViewById(R.id.Comment_List_progress_bar);
		itemImage = (ImageView) findViewById(R.id.item_image);
		itemRating = (RatingBar) findViewById(R.id.item_rate);
		itemTitle = (TextView) findViewById(R.id.item_title);
		itemAuthor = (TextView) findViewById(R.id.item_author);
		itemGroup = (TextView) findViewById(R.id.item_group);

		drawerList = (ExpandableListView) findViewById(R.id.listview_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		DrawerMenuController drawerMenuController = new DrawerMenuController(this, drawerLayout, drawerList);
		drawerMenuController.setupMenu();

		MainActivity.updateToolbar(instance);

		// bindItem reads MainActivity.selectedFlashCard, so that card must be set before this
		// activity starts, or these reads fail.
		bindItem();

		MainActivity.showProgress(progressBar);
		loadComments();

	}

	public void imgBtnMenuDrawer(View v) {
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			drawerLayout.openDrawer(drawerList);
		}
	}

	/**
	 * Finishes this screen before opening the comment editor, so returning later creates it again
	 * and onCreate reloads the comments.
	 */
	public void btnWriteCommands(View view) {
		finish();
		Intent writeCommandIntent = new Intent(this, CommentActivity.class);
		startActivity(writeCommandIntent);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnMainGroup:
				finish();
				startActivity(new Intent(this, GroupActivity.class));
				break;
			case R.id.btnToolbarLogout:
				MainActivity.showLogoutDialog(context, instance);
				break;
			case R.id.btnToolbarLogin:
				finish();
				startActivity(new Intent(this, LoginActivity.class));
				break;
			case R.id.btnToolbarRegister:
				finish();
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.btnToolbarMyLibrary:
				finish();
				startActivity(new Intent(this, LibraryActivity.class));
				break;
			case R.id.imgBtnToolbarCard:
				finish();
				startActivity(new Intent(this, OrderBasketActivity.class));
				break;
			case R.id.imgBtnToolbarBack:
				finish();
				startActivity(new Intent(this, CardMainActivity.class));
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed (returns true) and replaced by an explicit jump to CardMainActivity
		// instead of the default back-stack behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, CardMainActivity.class));
			drawerLayout.closeDrawer(drawerList);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public void bindItem() {

		// An empty Picture leaves the image view as the layout defines it. Offline cards read a
		// file named by Picture under a fixed folder on external storage; if decoding fails the
		// bitmap is null and the view is cleared. Online cards treat Picture as a URL, showing an
		// animation while loading and item_default on error.
		if (!MainActivity.selectedFlashCard.Picture.equals("")) {
			if (MainActivity.selectedFlashCard._Offline) {

				// offline cards keep their picture on external storage
				String s = Environment.getExternalStorageDirectory().toString();
				Bitmap bitmap = BitmapFactory.decodeFile(s + "/data/adringroup/app/narengi/data/"	+ MainActivity.selectedFlashCard.Picture);
				itemImage.setImageBitmap(bitmap);
			} else {
				Picasso.with(context).load(MainActivity.selectedFlashCard.Picture).error(R.drawable.item_default).placeholder(R.drawable.progress_animation).into(itemImage);
			}
		}

		itemRating.setRating(MainActivity.selectedFlashCard.Rate);
		itemTitle.setText(MainActivity.selectedFlashCard.Title);
		// The card count plus a fixed label is shown in the author view.
		itemAuthor.setText(MainActivity.selectedFlashCard._Cardcount + " کارت");
		itemGroup.setText(MainActivity.selectedFlashCard._Groupname);

		itemRating.setOnTouchListener(new RatingTouchListener(this));
		itemRating.setOnRatingBarChangeListener(new RatingChangeListener(this));
		itemRating.setOnClickListener(new RatingClickListener(this));
	}

	public void loadComments() {

		// Emptied before the request is queued, so responses are added to an empty list.
		if (comments.size() > 0) {
			comments.clear();
		}

		// Appended with "&", so serviceUrl already carries a query string; the card ID selects
		// which comments come back.
		String url = MainActivity.serviceUrl + "&key=commentlist&id=" + MainActivity.selectedFlashCard.ID;


		JsonArrayRequest req = new JsonArrayRequest(url, new CommentsResponseListener(this), new CommentsErrorListener(this));


		// The request runs asynchronously on the app-wide queue; this method returns before any
		// response arrives.
		AppController.getInstance().addToRequestQueue(req);

	}
}
