/*
 * Splash screen that sets static context, instance, connection checker and typeface for other
 * screens to use. It then posts SplashRunnable to run after splashDelayMs.
 */
package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import baseclass.ConnectionChecker;

public class SplashActivity extends Activity {
	public static Context context ;
    public static SplashActivity instance;
    /**
     * Delay in milliseconds before SplashRunnable runs; 5000 is five seconds.
     */
    static private int splashDelayMs = 5000;
	public static ConnectionChecker connectionChecker;
    public static Typeface appFont;
    // font file for the custom font
    public String fontFileName="sans.ttf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		context = this;
        instance = this;
        connectionChecker = new ConnectionChecker(context);
        // Read from the root of the app's assets by fontFileName and kept in the static appFont
        // field.
        appFont= Typeface.createFromAsset(this.getAssets(),fontFileName);
        new Handler().postDelayed(new SplashRunnable(this), splashDelayMs);
	}

    public void openMainActivity(){
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // finish() after starting MainActivity removes the splash from the back stack, so Back
        // does not return to it.
        finish();
    }


}
