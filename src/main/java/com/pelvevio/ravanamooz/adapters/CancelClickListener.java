/*
 * Handles the "no" button of the flashcard delete dialog. It does nothing, so the dialog closes
 * and the flashcard is kept.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.DialogInterface;

/**
 * Click listener
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	CancelClickListener(DeleteClickListener parent) {
        this.parent = parent;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
