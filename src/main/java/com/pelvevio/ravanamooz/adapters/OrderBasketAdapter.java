/*
 * Lists the order basket's contents, either flashcards or products as chosen by the constructor
 * flag, with a title, price, picture and delete button for each. Each delete button carries its
 * row position as a tag. RemoveFlashcardListener or RemoveProductListener reads that tag back,
 * removes the entry from the shared list and refreshes the basket totals.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevio.ravanamooz.OrderBasketActivity;
import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderBasketAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

	final ArrayList<FLASHCARD> flashcards;
	final ArrayList<PRODUCT> products;
	/**
	 * Fixed at construction. It picks which list getCount and getView read, and the other list is
	 * ignored.
	 */
	private boolean useFlashcards = false;

	public OrderBasketAdapter(OrderBasketActivity orderBasketActivity,
			Context context, ArrayList<FLASHCARD> flashcards,
			ArrayList<PRODUCT> products, boolean useFlashcard) {
		super();
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		this.flashcards = flashcards == null ? new ArrayList<FLASHCARD>()
				: flashcards;
		this.products = products == null ? new ArrayList<PRODUCT>() : products;
		this.context = context;
		this.useFlashcards = useFlashcard;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return this.useFlashcards ? this.flashcards.size()
				: this.products.size();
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

		OrderHolder holder = new OrderHolder();
		View currentView = inflater.inflate(R.layout.row_list_order_basket,
				null);

		holder.title = (TextView) currentView
				.findViewById(R.id.txtItemOrderTitle);
		holder.publisher = (TextView) currentView
				.findViewById(R.id.txtItemOrderPublisher);
		holder.price = (TextView) currentView
				.findViewById(R.id.txtItemOrderPrice);
		holder.picture = (ImageView) currentView
				.findViewById(R.id.imgItemOrderPic);
		holder.deleteButton = (ImageButton) currentView
				.findViewById(R.id.imgBtnDeletOrderBasket);
		currentView.setTag(holder);

		// This tag is the only link from a click back to the list entry, so the remove listeners
		// rely on it matching the entry's index in the list.
		holder.deleteButton.setTag(position);
		if (this.useFlashcards) {
			// A null entry leaves the row blank, with no delete listener attached.
			if (flashcards.get(position) != null) {
				holder.title.setText(flashcards.get(position).Title);
				holder.price.setText(flashcards.get(position).Price
						+ " ریال");

				if (!flashcards.get(position).Picture.equals("")) {
					Picasso.with(context)
							.load(flashcards.get(position).Picture)
							.into(holder.picture);
				}

				holder.deleteButton
						.setOnClickListener(new RemoveFlashcardListener(this));
			}
		} else {
			if (products.get(position) != null) {
				holder.title.setText(products.get(position).Title);
				// For example, Price 5000 and _Count 2 give "5000", the currency word, three
				// spaces, "2" and the unit word.
				holder.price.setText(products.get(position).Price
						+ " ریال" + "   "
						+ String.valueOf(products.get(position)._Count)
						+ " عدد");

				if (!products.get(position).Picture.equals("")) {
					Picasso.with(context).load(products.get(position).Picture)
							.into(holder.picture);
				}

				holder.deleteButton
						.setOnClickListener(new RemoveProductListener(this));
			}

		}

		return currentView;
	}

}
