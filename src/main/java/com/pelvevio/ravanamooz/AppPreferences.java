package com.pelvevio.ravanamooz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import baseclass.AppController;

import java.net.URL;

/**
 * The app's settings (string resources in res/values/settings.xml) and a dialog font helper.
 */
public class AppPreferences {

	public AppPreferences() {
	}

	/** The site base URL, without a trailing slash. */
	public String getBaseUrl() {
		return setting(R.string.base_url);
	}

	/** The service URL; it already carries a query string, so callers append "&key=...". */
	public String getServiceUrl() {
		return setting(R.string.service_url);
	}

	/** The alternate site base URL. */
	public String getAltBaseUrl() {
		return setting(R.string.alt_base_url);
	}

	/** The alternate service URL, with its own query string. */
	public String getAltServiceUrl() {
		return setting(R.string.alt_service_url);
	}

	/** The media folder under external storage, starting with "/". */
	public String getMediaFolder() {
		return setting(R.string.media_folder);
	}

	private static String setting(int id) {
		return AppController.getInstance().getString(id);
	}

	/** True when url is a usable http(s) address; no network is used. */
	public static boolean isUsableUrl(Context context, String url) {
		if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
			return false;
		}
		try {
			String host = new URL(url).getHost();
			return host != null && host.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Sets typeface on a shown dialog's buttons and message, where each exists. */
	public static void styleDialog(AlertDialog dialog, Typeface typeface, Activity activity) {
		if (dialog == null || typeface == null) {
			return;
		}
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEUTRAL };
		for (int which : buttons) {
			Button button = dialog.getButton(which);
			if (button != null) {
				button.setTypeface(typeface);
			}
		}
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		if (message != null) {
			message.setTypeface(typeface);
		}
	}
}
