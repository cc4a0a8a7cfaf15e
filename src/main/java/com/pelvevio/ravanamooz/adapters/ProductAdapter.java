/*
 * Shows a list of pictures for either products or flashcards, chosen by the constructor flag. Each
 * row is only an image loaded by Picasso from the item's Picture, with no text or click handling.
 * A new view is inflated on every call.
 */
package com.pelvevio.ravanamooz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

    private final ArrayList<FLASHCARD> flashcards;
	private final ArrayList<PRODUCT> products;
	private boolean useFlashcards = false;

	public ProductAdapter(Context context, ArrayList<PRODUCT> products, ArrayList<FLASHCARD> flashcards, boolean useFlashcard) {
		super();
        // Null lists are replaced by empty ones, so getCount returns 0 rather than throwing.
        this.products = products == null ? new ArrayList<PRODUCT>() : products;
        this.flashcards = flashcards == null ? new ArrayList<FLASHCARD>() : flashcards;
		this.context = context;
		this.useFlashcards = useFlashcard;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
        return useFlashcards ? flashcards.size() : products.size();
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
		ProductHolder holder = new ProductHolder();
		View currentView = inflater.inflate(R.layout.row_list_h_product, null);

		holder.picture = (ImageView) currentView
				.findViewById(R.id.imgItemPicHor);
        String pictureUrl = useFlashcards ? flashcards.get(position).Picture : products.get(position).Picture;
        // A null or empty address leaves the image as the layout defines it. Otherwise a progress
        // placeholder shows while loading and the default item image appears if loading fails.
        if(pictureUrl != null && !pictureUrl.equals(""))
        Picasso.with(context)
        .load(pictureUrl)
        .error(R.drawable.item_default)
        .placeholder(R.drawable.progress_animation)
        .into(holder.picture);

		currentView.setTag(holder);
		return currentView;
	}

}
