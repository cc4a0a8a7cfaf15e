/*
 * Deletes the tapped product from the order basket, found by the position in the button's tag,
 * then has OrderBasketActivity recompute its totals.
 */
package com.pelvevio.ravanamooz.adapters;

import android.view.View;

import com.pelvevio.ravanamooz.OrderBasketActivity;

class RemoveProductListener implements View.OnClickListener {
		final OrderBasketAdapter adapter;

		RemoveProductListener(OrderBasketAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			// Nothing happens on an empty list, or for an entry whose ID is zero or less.
			if (adapter.products.size() > 0) {
				if (adapter.products.get(position).ID > 0) {
					adapter.notifyDataSetChanged();
					adapter.products.remove((int) position);
					OrderBasketActivity.refreshTotals();
				}
			}
		}
	}
