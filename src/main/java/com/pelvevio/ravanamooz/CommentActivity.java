package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import baseclass.ConnectionChecker;
import baseclass.EditTextFont;
import baseclass.MessageDialog;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Writes a comment with a rating on MainActivity.selectedFlashCard. Opened from
 * CommentListActivity; the send button runs SaveCommentTask on saveUrl.
 */
public class CommentActivity extends Activity {

	static CommentActivity activityInstance;
	static ProgressDialog progressDialog;

	Context context;
	RatingBar ratingBar;
	EditTextFont commentInput;
	ConnectionChecker networkChecker;
	/** The reply of the last send; read by SaveCommentTask. */
	JSONArray saveResponse;
	String lastResponse = "";
	String saveMessage = "";
	String saveUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		activityInstance = this;
		context = this;

		networkChecker = new ConnectionChecker(context);
		commentInput = (EditTextFont) findViewById(R.id.edTxtComment);
		ratingBar = (RatingBar) findViewById(R.id.comment_rate);

		ratingBar.setOnTouchListener(new CommentRatingTouchListener(this));
		ratingBar.setOnRatingBarChangeListener(new CommentRatingChangeListener(this));
		ratingBar.setOnClickListener(new CommentRatingClickListener(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnSendComment:
				sendComment();
				break;
			case R.id.imgBtnToolbarBack:
				finish();
				startActivity(new Intent(this, CommentListActivity.class));
				break;
		}
	}

	/**
	 * Back returns to the comment list, which finished itself when it opened this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, CommentListActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sendComment() {
		String text = commentInput.getText().toString().trim();

		if (!text.equals("")) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("");
			progressDialog.setMessage("صبر کنید ...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			saveUrl = MainActivity.serviceUrl + "&key=savecomment&id=" + MainActivity.selectedFlashCard.ID
					+ "&username=" + encodeQueryValue(MainActivity.getUserName())
					+ "&text=" + encodeQueryValue(text)
					+ "&rate=" + Math.round(ratingBar.getRating());

			// Each send is judged by its own reply, not one left from an earlier send.
			saveResponse = null;
			lastResponse = "";
			new SaveCommentTask(this).execute();
		} else {
			MessageDialog.show(context, "متن نظر خالی می باشد", true);
		}
	}

	// Values are percent-encoded, spaces as %20, so characters such as '&' cannot alter the request
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
