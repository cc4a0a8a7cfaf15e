/*
 * List adapter for flashcards. An entry with a positive ID becomes a full product row with title,
 * card count, group, price, rating and a Picasso-loaded picture; any other entry becomes a
 * placeholder row with a fixed message. A tap on a full row is handled by FlashcardClickListener,
 * which reads the flashcards, activity and context fields directly.
 */
package com.pelvevio.ravanamooz.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlashcardListAdapter extends BaseAdapter {

    /**
     * Package-visible so that FlashcardClickListener can take the tapped item and use the activity
     * to finish and navigate.
     */
    final ArrayList<FLASHCARD> flashcards;
    LayoutInflater inflater;
    Activity activity;
    Context context;

    public FlashcardListAdapter(Activity activity, ArrayList<FLASHCARD> items) {
        super();
        this.context = activity;
        flashcards = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return flashcards.size();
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
        // item with ID 0 renders a single message row.
        if (flashcards.get(position).ID > 0) {
            FlashcardViewHolder holder = new FlashcardViewHolder();

            // A fresh row is inflated on every call and the recycled view is ignored, so a scroll
            // never shows stale contents.
            view = inflater.inflate(R.layout.row_list_product_list, null);

            holder.titleView = (TextView) view.findViewById(R.id.txtItemTitle);
            holder.authorView = (TextView) view.findViewById(R.id.txtItemAuther);
            holder.publisherView = (TextView) view.findViewById(R.id.txtItemPublisher);
            holder.dateView = (TextView) view.findViewById(R.id.txtItemDate);
            holder.imageView = (ImageView) view.findViewById(R.id.imgItemPic);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            view.setTag(holder);

            holder.titleView.setText(flashcards.get(position).Title);
            // The card count is turned into text and followed by a fixed suffix; group and price
            // are joined to fixed labels.
            holder.authorView.setText(String.valueOf(flashcards.get(position)._Cardcount) + " کارت");
            holder.publisherView.setText(" گروه :" + flashcards.get(position)._Groupname);
            holder.dateView.setText("قیمت : " + flashcards.get(position).Price);
            holder.ratingBar.setRating(flashcards.get(position).Rate);
            // An empty Picture skips the load. Otherwise the placeholder shows while loading, and
            // a failed load shows the default item image.
            if (!flashcards.get(position).Picture.equals("")) {
                Picasso.with(context).load(flashcards.get(position).Picture).error(R.drawable.item_default).placeholder(R.drawable.progress_animation).into(holder.imageView);
            }

            // The listener holds this row's position, so each row opens its own flashcard.
            view.setOnClickListener(new FlashcardClickListener(this, position));
        } else {
            FlashcardViewHolder holder = new FlashcardViewHolder();
            // The placeholder layout puts its text in its own txtTtile view, which titleView
            // borrows here.
            view = inflater.inflate(R.layout.row_list_empty, null);
            holder.titleView = (TextView) view.findViewById(R.id.txtTtile);
            holder.titleView.setText("موردی برای نمایش وجود ندارد");

        }
        return view;
    }

}
