/*
 * Checkbox handler for entering a discount code. Checking it records the choice, enables and
 * focuses the code field and asks for the soft keyboard. Unchecking disables and clears the field
 * and shows the undiscounted total again with its currency suffix.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

class OrderPayCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OrderPayActivity owner;

	OrderPayCheckListener(final OrderPayActivity owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		OrderPayActivity.hasOffer = isChecked;
		if (isChecked) {
			this.owner.offerEdit.setEnabled(true);
			this.owner.offerEdit.requestFocus();

			final InputMethodManager imm = (InputMethodManager) this.owner.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.owner.offerEdit,
					InputMethodManager.SHOW_IMPLICIT);
		} else {
			this.owner.offerEdit.setEnabled(false);
			this.owner.offerEdit.setText("");
			// Resets the price text to the full total, replacing any discounted price shown
			// earlier.
			this.owner.priceText.setText(MainActivity.totalPrice + " "
					+ "\u0631\u06cc\u0627\u0644");
		}
	}
}
