/*
 * Binds a list of COMMENT records to list rows, showing each comment's Name as its title and Text
 * as its description. Entries whose ID is zero or less are drawn as a one-line placeholder row
 * with a fixed message, so a caller can pass such an entry to show an empty list. Each row stores
 * a CommentHolder as its view tag.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.COMMENT;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

	private final ArrayList<COMMENT> comments;

	public CommentAdapter(Context context, ArrayList<COMMENT> comments) {
		super();
		this.context = context;
		this.comments = comments;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * One row per list entry, placeholder entries included.
	 */
	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so callers must read the list
	 * directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView;

		// Only real comment rows reuse convertView, and only a comment row (its holder has a
		// description); the sentinel row is inflated fresh on every call.
		if (comments.get(position).ID > 0) {

			CommentHolder holder = null;
			// getTag() is cast straight to CommentHolder, so every view this adapter returns must
			// carry one. Both branches set it.
			if (currentView == null || ((CommentHolder) currentView.getTag()).description == null) {
				holder = new CommentHolder();
				currentView = inflater
						.inflate(R.layout.row_list_comments, null);
				holder.title = (TextView) currentView
						.findViewById(R.id.txtItemCommandTitle);
				holder.description = (TextView) currentView
						.findViewById(R.id.txtItemCommandDesc);
				currentView.setTag(holder);
			} else
				holder = (CommentHolder) currentView.getTag();
			holder.title.setText(comments.get(position).Name);
			holder.description.setText(comments.get(position).Text);

		} else {
			// Reached when the entry's ID is zero or negative.
			CommentHolder holder = null;
			currentView = inflater.inflate(R.layout.row_list_empty, null);
			holder = new CommentHolder();
			holder.title = (TextView) currentView.findViewById(R.id.txtTtile);
			holder.title.setText("موردی برای نمایش وجود ندارد");
			currentView.setTag(holder);

		}
		return currentView;
	}

}
