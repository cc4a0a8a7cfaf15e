/*
 * List adapter that shows each message with a positive ID as a row with its title and date. Any
 * other entry becomes a placeholder row with a fixed message.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.MESSAGE;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    private final ArrayList<MESSAGE> messages;

    public MessageListAdapter(Context context, ArrayList<MESSAGE> items) {
        super();
        this.context = context;

        messages = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // An ID of zero or less marks a placeholder entry. For example, a single item with ID 0
        // yields one message row and no real messages.
        if (messages.get(position).ID > 0) {
            MessageViewHolder holder = new MessageViewHolder();
            // Each call inflates a new row and ignores the recycled view, so the tag is set but
            // never reused.
            view = inflater.inflate(R.layout.row_list_profile_message, null);
            holder.titleView = (TextView) view.findViewById(R.id.txtVwMessageTitle);
            holder.dateView = (TextView) view.findViewById(R.id.txtVwMessageDate);
            view.setTag(holder);

            holder.titleView.setText(messages.get(position).Title);
            // _Datetime is shown exactly as the message object holds it, with no formatting here.
            holder.dateView.setText(messages.get(position)._Datetime);
        } else {
            MessageViewHolder holder = new MessageViewHolder();
            view = inflater.inflate(R.layout.row_list_empty, null);
            // The placeholder layout's txtTtile view is stored in titleView, so both branches tag
            // the same holder type.
            holder.titleView = (TextView) view.findViewById(R.id.txtTtile);
            holder.titleView.setText("موردی برای نمایش وجود ندارد");
            view.setTag(holder);

        }
        return view;
    }
}
