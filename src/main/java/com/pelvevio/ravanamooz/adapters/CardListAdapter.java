/*
 * List adapter that shows one row per card, labelled with its 1-based position and not with any
 * card field. getItem always yields null and getItemId always 0, so callers cannot reach cards
 * through the adapter.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.CARD;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    private final ArrayList<CARD> cards;

    public CardListAdapter(Context context, ArrayList<CARD> items) {
        super();
        this.context = context;

        cards = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cards.size();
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
        // Every call inflates a new row and ignores the recycled view, so the holder is set as a
        // tag but never read back.
        GroupNumberViewHolder holder = new GroupNumberViewHolder();
        view = inflater.inflate(R.layout.row_list_cardlist_group_number, null);
        holder.numberView = (TextView) view.findViewById(R.id.txtVwCardListGroupNum);
        view.setTag(holder);
        // Positions start at zero, so the first row reads 1 and the fifth reads 5. String.valueOf
        // is needed because an int passed to setText would be taken as a resource id.
        holder.numberView.setText(String.valueOf(position + 1));
        return view;
    }
}
