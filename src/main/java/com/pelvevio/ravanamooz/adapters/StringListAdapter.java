/*
 * List adapter that shows each string as one text row and inflates a new row for every position.
 * getItem always yields null and getItemId always 0.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    private final ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;

        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so the holder set as a tag is never read back.
        StringListViewHolder holder = new StringListViewHolder();
        view = inflater.inflate(R.layout.row_list_string, null);
        holder.titleView = (TextView) view.findViewById(R.id.txtTtile);
        view.setTag(holder);

        // The string is shown unchanged; for example, the item at index 0 fills the first row.
        holder.titleView.setText(items.get(position));
        return view;
    }
}
