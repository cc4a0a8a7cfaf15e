/*
 * Shows a notification's content, taking it from the extras of the intent that opened this screen.
 * onCreate first cancels the notification posted with id 0. It then fills the title, subtitle and
 * text views from the extras. The link button appears only for a real link, and the image is
 * loaded with Picasso or its view is hidden. The toolbar can go back or open the basket.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import baseclass.ButtonFont;
import baseclass.TextViewFont;

import com.squareup.picasso.Picasso;

public class NotificationView extends Activity {
	
	/**
	 * Each field is filled from the intent extra of the same meaning; "id" goes into itemId.
	 */
	String title, subtitle, text, link, image, type, itemId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.notificationview);

        NotificationManager n;

	    n = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    // Cancels the notification with id 0, so opening this screen removes it from the status
	    // bar.
	    n.cancel(0);

        //Filling Activity
	    Intent notification = getIntent();

		title = notification.getStringExtra("title");
		subtitle = notification.getStringExtra("subtitle");
		text = notification.getStringExtra("text");
		link = notification.getStringExtra("link");
		image = notification.getStringExtra("image");
		type = notification.getStringExtra("type");
		itemId = notification.getStringExtra("id");
		
		TextViewFont titleText = (TextViewFont) findViewById(R.id.title);
		TextViewFont subtitleText = (TextViewFont) findViewById(R.id.subtitle);
		TextViewFont textText = (TextViewFont) findViewById(R.id.text);
		ImageView imageView = (ImageView) findViewById(R.id.img);
		
		ButtonFont buttonText = (ButtonFont) findViewById(R.id.btn_url);

		// An empty link and "#" are both treated as no link; GONE hides the button without leaving
		// space for it.
		if(!link.equals("") && !link.equals("#"))
		{
			buttonText.setOnClickListener(new OpenLinkListener(this));
		}
		else
		{
			buttonText.setVisibility(View.GONE);
		}
		
		if(!image.equals(""))
		{
			try
			{
				// Picasso loads the image without blocking; an exception thrown by this call is
				// caught, and the view then stays as the layout defines it.
				Picasso.with(this).load(image).into(imageView);				
			}
			catch(Exception ex)
			{
				
			}
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
		
		titleText.setText(title);
		subtitleText.setText(subtitle);
		textText.setText(text);
	}
	
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.imgBtnToolbarCard:
				this.finish();
				intent = new Intent(this, OrderBasketActivity.class);
				startActivity(intent);
				break;
			// Back only closes this screen; the basket case closes it and opens the basket.
			case R.id.imgBtnToolbarBack:
				this.finish();

				break;
			default:
				break;
		}
	}
}
