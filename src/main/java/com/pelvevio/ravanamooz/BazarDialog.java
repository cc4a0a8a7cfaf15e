package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import baseclass.AppController;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.app.billing.iab.util.IabHelper;
import com.app.billing.iab.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Buys one flash card (MainActivity.orderFlashCard) through the app store's in-app billing,
 * outside the basket. Started from DetailBookActivity's basket button when the paid flash card
 * has an app-store id (Bazarid), which is the SKU. An owned SKU is consumed and reported to the
 * server (savebazarorder); on success the card is marked bought and this screen closes.
 */
public class BazarDialog extends Activity {

	static final String TAG = "BazarDialog";
	static final int RC_REQUEST = 10001;

	static Context appContext;
	static Activity currentActivity;
	static String skuId = "";
	static int requestCode = RC_REQUEST;
	static ProgressDialog progressDialog;

	IabHelper billingHelper;
	IabHelper.OnIabPurchaseFinishedListener purchaseListener;
	String payload = "";
	// Set by QueryInventoryListenerImpl: true when skuId is owned.
	boolean isSetupDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bazar_dialog);
		appContext = this;
		currentActivity = this;
		skuId = MainActivity.orderFlashCard.Bazarid;

		TextView titleView = (TextView) findViewById(R.id.txtBazarTitle);
		titleView.setText(MainActivity.orderFlashCard.Title);
		Button buyButton = (Button) findViewById(R.id.btnBazarBuy);
		buyButton.setOnClickListener(new BazarDialogButtonListener(this));

		purchaseListener = new BazarPurchaseListener(this);
		billingHelper = new IabHelper(this, getString(R.string.bazaar_public_key));
		billingHelper.startSetup(new BazarSetupListener(this));
	}

	// Passes the store's purchase result to the billing helper.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	void consumePurchase(Purchase purchase) {
		billingHelper.consumeAsync(purchase, new BazarResultListener(this, purchase));
	}

	/**
	 * Reports the consumed purchase to the server; BazarResponseListener reads its Success.
	 */
	static void sendPurchaseToServer(Purchase purchase) {
		progressDialog = new ProgressDialog(currentActivity);
		progressDialog.setMessage("صبر کنید ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		String url = MainActivity.serviceUrl + "&key=savebazarorder&id=" + MainActivity.orderFlashCard.ID
				+ "&username=" + MainActivity.getUserName() + "&sku=" + encode(purchase.getSku())
				+ "&token=" + encode(purchase.getToken());
		JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(url,
				new BazarResponseListener(), new BazarErrorListener());
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	static void finishActivity() {
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}
}
