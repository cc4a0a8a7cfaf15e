/*
 * Adapts the drawer's group titles, and a map from each title to its child labels, for an
 * ExpandableListView. Children are found by looking up a group's title in the map, so titles must
 * be distinct and each needs an entry. Group and child rows reuse convertView when one is given.
 * Each child row also gets a right-side icon chosen by its group and child position, and the
 * account icons depend on MainActivity.isLoggedIn at the moment the row is drawn.
 */
package com.pelvevio.ravanamooz.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.MainActivity;
import com.pelvevio.ravanamooz.R;

import java.util.HashMap;
import java.util.List;

public class DrawerMenuAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	private HashMap<String, List<String>> children;

	public DrawerMenuAdapter(Context context, List<String> groups,
			HashMap<String, List<String>> children) {

		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The lookup goes through the group's title string. A title with no map entry makes get
		// return null, and the chained get then throws.
		return this.children.get(this.groups.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		// A layout is inflated only when no recycled row is offered; otherwise the recycled row's
		// TextView is updated in place.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.drawer_menu_list_group_item, null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.drawer_itemName);

		// setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom resource ids,
		// so only the right-side drawable is set, and 0 clears the other sides.
		if (groupPosition == 0 && childPosition == 0)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.home_menu, 0);

		if (groupPosition == 0 && childPosition == 1)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.library, 0);

		if (groupPosition == 0 && childPosition == 2)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.book, 0);

		if (groupPosition == 1 && childPosition == 0) {
			// Login state is read on every draw, so this icon follows the current state whenever
			// the list redraws.
			if (MainActivity.isLoggedIn())
				txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.profile_menu, 0);
			else
				txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.login, 0);
		}

		if (groupPosition == 1 && childPosition == 1) {
			if (MainActivity.isLoggedIn())
				txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.logout, 0);
			else
				txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.register, 0);

		}

		if (groupPosition == 1 && childPosition == 2)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.setting, 0);

		if (groupPosition == 2 && childPosition == 0)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.handsfree, 0);

		if (groupPosition == 2 && childPosition == 1)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.website, 0);

		if (groupPosition == 2 && childPosition == 2)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.help_menu, 0);

		// The last contact-group entry uses the same help icon as the entry before it.
		if (groupPosition == 2 && childPosition == 3)
			txtListChild.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.help_menu, 0);

		txtListChild.setText(childText);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return this.children.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Group rows use a separate header layout, and their title is forced to bold.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.drawer_menu_header_list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Returning true lets child clicks reach the OnChildClickListener that the controller
		// installs.
		return true;
	}
}
