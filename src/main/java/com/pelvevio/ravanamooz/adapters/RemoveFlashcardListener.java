/*
 * Deletes the tapped flashcard from the order basket, found by the position in the button's tag,
 * then has OrderBasketActivity recompute its totals.
 */
package com.pelvevio.ravanamooz.adapters;

import android.view.View;

import com.pelvevio.ravanamooz.OrderBasketActivity;

class RemoveFlashcardListener implements View.OnClickListener {
	final OrderBasketAdapter adapter;

	RemoveFlashcardListener(OrderBasketAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		// Nothing happens on an empty list, or for an entry whose ID is zero or less.
		if (adapter.flashcards.size() > 0) {
			if (adapter.flashcards.get(position).ID > 0) {
				adapter.notifyDataSetChanged();
				adapter.flashcards.remove((int) position);
				OrderBasketActivity.refreshTotals();
			}
		}
	}
}
