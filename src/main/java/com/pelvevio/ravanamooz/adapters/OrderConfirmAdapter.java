/*
 * Supplies the rows of an order-confirmation list, showing either flashcards or products. The
 * boolean passed to the constructor picks the list once, and both getCount and getView read that
 * same flag. Each row shows the item's title, its price followed by a fixed suffix, and its
 * picture, which is loaded with Picasso only when the picture address is not empty.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderConfirmAdapter extends BaseAdapter {

	Context context;
	private final ArrayList<FLASHCARD> flashcards;
	private final ArrayList<PRODUCT> products;
	LayoutInflater inflater;
	boolean showFlashcards;

	public OrderConfirmAdapter(Context context,
			ArrayList<FLASHCARD> flashcards,
			ArrayList<PRODUCT> products, boolean showFlashcards) {

		this.context = context;
		// Null lists are replaced with empty ones, so getCount returns 0 and no row is requested
		// instead of throwing.
		if (flashcards == null)
			flashcards = new ArrayList<FLASHCARD>();
		if (products == null)
			products = new ArrayList<PRODUCT>();
		this.showFlashcards = showFlashcards;
		this.flashcards = flashcards;
		this.products = products;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count must come from the same list that getView indexes; otherwise positions would
		// run past the end of the other list.
		if(showFlashcards)
			return flashcards.size();
		else
			return products.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		// The view passed in is always replaced, so every call inflates a fresh row and stores its
		// holder as the tag.
		OrderConfirmViewHolder viewHolder = new OrderConfirmViewHolder();
		view = inflater.inflate(R.layout.row_list_order_confirm, null);
		viewHolder.titleView = (TextView) view
				.findViewById(R.id.txtItemOrderConfirmTitle);
		viewHolder.priceView = (TextView) view
				.findViewById(R.id.txtItemOrderConfirmPrice);
		viewHolder.pictureView = (ImageView) view
				.findViewById(R.id.imgItemOrderConfirmPic);
		view.setTag(viewHolder);
		if(showFlashcards){
			viewHolder.titleView.setText(flashcards.get(position).Title);
			// The price is joined to a fixed suffix with a space between them, so a price of 5000
			// shows as "5000" followed by that suffix.
			viewHolder.priceView.setText(flashcards.get(position).Price + " ریال");
			// Picture must not be null, because equals is called on it. An empty string skips
			// loading and leaves the image as the layout defines it.
			if (!flashcards.get(position).Picture.equals(""))
				Picasso.with(context).load(flashcards.get(position).Picture)
						.into(viewHolder.pictureView);
		}
		else{
			viewHolder.titleView.setText(products.get(position).Title);
			viewHolder.priceView.setText(products.get(position).Price + " ریال");
			if (!products.get(position).Picture.equals(""))
				Picasso.with(context).load(products.get(position).Picture)
						.into(viewHolder.pictureView);
		}
		return view;
	}
}
