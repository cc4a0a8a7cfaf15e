package com.pelvevio.ravanamooz.adapters;

import android.content.Intent;
import android.view.View;

import com.pelvevio.ravanamooz.MainActivity;
import com.pelvevio.ravanamooz.ProductListActivity;

class GroupClickListener implements View.OnClickListener {
	private final int position;
	final GroupAdapter adapter;

	GroupClickListener(GroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The chosen group ID is handed over through the static MainActivity.selectedGroupId, set
		// before ProductListActivity starts. The current screen is finished, not kept on the back
		// stack.
		MainActivity.selectedGroupId = adapter.groups.get(position).ID;
		adapter.activity.finish();
		adapter.context.startActivity(new Intent(adapter.context,
				ProductListActivity.class));
	}
}
