/*
 * Click handler that starts no download. It only shows a MessageDialog with a fixed notice on the
 * detail screen's application context.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

import baseclass.MessageDialog;

class OkDownloadListener implements View.OnClickListener {

	final DetailBookActivity activity;

	OkDownloadListener(final DetailBookActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {

		MessageDialog.show(DetailBookActivity.appContext, "امکان دانلود فعال نیست", true);
	}

}
