/*
 * Consumes clicks on a view without any effect; the activity reference is kept but never read.
 */
package com.pelvevio.ravanamooz;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {

	final CardMainActivity activity;

	NoOpClickListener(CardMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
