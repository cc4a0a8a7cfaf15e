/*
 * Spinner adapter over a list of strings. Unlike the list adapters beside it, getItem returns the
 * string itself, so the selected item can be read as text.
 */
package com.pelvevio.ravanamooz.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;

import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter {

    private List<String> items;
    LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public StringSpinnerAdapter(LayoutInflater inflater, List<String> items) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount minus one.
     */
    public String getItemText(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports ID 0, so the ID cannot tell items apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpinnerViewHolder holder = new SpinnerViewHolder();
        view = inflater.inflate(R.layout.row_list_spinner, null);
        // Any failure while finding or filling the title leaves a blank row, which is still tagged
        // and returned.
        try {
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.titleView.setText(items.get(position));

        } catch (Exception e) {

        }
        view.setTag(holder);
        return view;
    }
}
