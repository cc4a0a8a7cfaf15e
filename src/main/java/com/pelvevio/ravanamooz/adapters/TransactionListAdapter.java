/*
 * List adapter for transactions. An entry with a positive ID becomes a row of transaction id,
 * price, date and status; any other entry becomes a placeholder row with a fixed message. The
 * recycled view is ignored and each call inflates a new row.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.TRANSACTION;

import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    private final ArrayList<TRANSACTION> transactions;

    public TransactionListAdapter(Context context, ArrayList<TRANSACTION> items) {
        super();
        this.context = context;

        transactions = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return transactions.size();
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
        // An ID of zero or less selects the placeholder layout. For example, a list holding one
        // entry with ID 0 shows a single message row.
        if (transactions.get(position).ID > 0) {
            TransactionViewHolder holder = new TransactionViewHolder();
            view = inflater.inflate(R.layout.row_list_profile_transaction, null);
            holder.idView = (TextView) view.findViewById(R.id.txtVwIdTransaction);
            holder.priceView = (TextView) view.findViewById(R.id.txtVwPriceTransaction);
            holder.dateView = (TextView) view.findViewById(R.id.txtVwDateTransaction);
            holder.stateView = (TextView) view.findViewById(R.id.txtVwStateTransaction);
            view.setTag(holder);
            // Id and price are converted with String.valueOf; an int passed straight to setText
            // would be read as a resource id.
            holder.idView.setText(String.valueOf(transactions.get(position).Transactionid));
            holder.priceView.setText(String.valueOf(transactions.get(position).Price));
            // Date and status strings are shown exactly as the transaction object holds them.
            holder.dateView.setText(transactions.get(position)._Datetime);
            holder.stateView.setText(transactions.get(position)._Transactionstatus);
        } else {
            TransactionViewHolder holder = new TransactionViewHolder();
            view = inflater.inflate(R.layout.row_list_empty, null);
            // The placeholder text goes into idView, which is bound to the empty layout's txtTtile
            // view.
            holder.idView = (TextView) view.findViewById(R.id.txtTtile);
            holder.idView.setText("موردی برای نمایش وجود ندارد");
            view.setTag(holder);

        }
        return view;
    }
}
