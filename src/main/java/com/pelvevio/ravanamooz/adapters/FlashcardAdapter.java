/*
 * Builds a row for each flashcard with its picture, a review button and a remove button, inflating
 * a fresh view on every call. The picture source is chosen per flashcard. An online flashcard's
 * picture is loaded by Picasso from Picture. An offline flashcard with an http address is shown
 * and also saved locally through PictureSaveTarget, which then rewrites Picture to a local file
 * name. Any other offline flashcard is decoded from that local directory. The remove and review
 * buttons get listeners bound to the row's position.
 */
package com.pelvevio.ravanamooz.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelvevio.ravanamooz.MainActivity;
import com.pelvevio.ravanamooz.R;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class FlashcardAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

	final List<FLASHCARD> flashcards;
	Activity activity;

	public FlashcardAdapter(Activity activity, Context context,
			List<FLASHCARD> flashcards) {
		super();
		this.context = context;
		this.flashcards = flashcards;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return flashcards.size();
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
		FlashcardHolder holder = new FlashcardHolder();
		View currentView = inflater.inflate(R.layout.row_list_h_product_play,
				null);

		holder.removeButton = (ImageButton) currentView
				.findViewById(R.id.btn_remove);
		holder.reviewButton = (ImageButton) currentView
				.findViewById(R.id.btn_review);
		holder.picture = (ImageView) currentView
				.findViewById(R.id.imgItemPlayLib);

		currentView.setTag(holder);

		// When Picture is empty, the image view keeps whatever the layout defines.
		if (!flashcards.get(position).Picture.equals("")) {
			if (flashcards.get(position)._Offline) {
				// Set the image to the ImageView

				String pictureName = flashcards.get(position).Picture;

				String filePath = Environment.getExternalStorageDirectory()
						.toString() + "/data/adringroup/app/narengi/data/";
				// The file is read from the same fixed data directory that PictureSaveTarget
				// writes to, so a saved "42.png" is found here on a later pass.
				Bitmap bMap = BitmapFactory.decodeFile(filePath
						+ flashcards.get(position).Picture);
				if (pictureName.startsWith("http")) {
					// With no connection, an http picture is not loaded and no fallback image is
					// set.
					if (MainActivity.networkStatus.isConnected()) {
						Picasso.with(context)
								.load(flashcards.get(position).Picture)
								.error(R.drawable.item_default)
								.placeholder(R.drawable.progress_animation)
								.into(holder.picture);

						final Target target = new PictureSaveTarget(this, position);
						Picasso.with(context)
								.load(flashcards.get(position).Picture)
								.into(target);

					}
				} else {
					if (bMap != null)
						holder.picture.setImageBitmap(bMap);
					else
						holder.picture.setImageResource(R.drawable.item_default);
				}
			} else {
				Picasso.with(context)
						.load(flashcards.get(position).Picture)
						.error(R.drawable.item_default)
						.placeholder(R.drawable.progress_animation)
						.into(holder.picture);
			}
		}

		holder.removeButton.setOnClickListener(new DeleteClickListener(this,
				position));
		holder.reviewButton.setOnClickListener(new PlayClickListener(this,
				position));
		return currentView;
	}

}
