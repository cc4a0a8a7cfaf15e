/*
 * Shows groups as tappable rows with a picture and a title. Tapping a row opens the product list
 * for that group through GroupClickListener. Entries whose ID is zero or less become a placeholder
 * row with a fixed message and no click handler. A new view is inflated on every call.
 */
package com.pelvevio.ravanamooz.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	Activity activity;

	final ArrayList<GROUP> groups;

	/**
	 * The Activity serves two roles: it is the context for inflating and loading images, and it is
	 * the activity that GroupClickListener finishes when a row is tapped.
	 */
	public GroupAdapter(Activity context, ArrayList<GROUP> groups) {
		super();
		this.context = context;
		this.groups = groups;
		activity = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return groups.size();
	}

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

		if (groups.get(position).ID > 0) {

			GroupHolder holder = new GroupHolder();
			currentView = inflater.inflate(R.layout.row_list_group, null);

			holder.titleText = (TextView) currentView
					.findViewById(R.id.txtItemTitle);
			holder.picture = (ImageView) currentView
					.findViewById(R.id.imgItemPic);

			// When Picture is empty, the image view keeps whatever the layout defines. Otherwise
			// Picasso shows a progress placeholder while loading and the default item image if
			// loading fails.
			if (!groups.get(position).Picture.equals("")) {
				Picasso.with(context)
						.load(groups.get(position).Picture)
						.error(R.drawable.item_default)
						.placeholder(R.drawable.progress_animation)
						.into(holder.picture);
			}

			currentView.setTag(holder);

			holder.titleText.setText(groups.get(position).Title);

			currentView.setOnClickListener(new GroupClickListener(this,
					position));

		} else {
			GroupHolder holder = new GroupHolder();
			currentView = inflater.inflate(R.layout.row_list_empty, null);
			holder.titleText = (TextView) currentView
					.findViewById(R.id.txtTtile);
			holder.titleText.setText("موردی برای نمایش وجود ندارد");
		}
		return currentView;
	}

}
