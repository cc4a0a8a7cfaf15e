package com.pelvevio.ravanamooz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped group's flash-card list, as adapters/GroupClickListener does. The "nothing to
 * show" row (ID -1) does nothing.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupActivity activity;

	GroupItemClickListener(final GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (MainActivity.groups.get(position).ID > 0) {
			MainActivity.selectedGroupId = MainActivity.groups.get(position).ID;
			activity.finish();
			activity.startActivity(new Intent(activity, ProductListActivity.class));
		}
	}
}
