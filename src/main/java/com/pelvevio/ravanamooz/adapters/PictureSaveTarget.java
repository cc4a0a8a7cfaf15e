/*
 * Receives a flashcard picture downloaded by Picasso and writes it as a PNG into the app's data
 * directory on external storage. It then points the flashcard's Picture at that file and saves the
 * flashcard through FlashcardDao. The start and failure of a load are ignored.
 */
package com.pelvevio.ravanamooz.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

class PictureSaveTarget implements Target {
	private final int position;
	final FlashcardAdapter adapter;

	PictureSaveTarget(FlashcardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onPrepareLoad(Drawable placeholder) {

	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {

	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		try {
			String filePath = Environment.getExternalStorageDirectory()
					.toString() + "/data/adringroup/app/narengi/data/";

			File directory = new File(filePath);

			// mkdirs also creates any missing parent folders on the path.
			if (!directory.exists())
				directory.mkdirs();

			// The file name is the flashcard's ID, so each flashcard has its own file. It is stored
			// in Picture and later joined to the same directory path when reading.
			String name = adapter.flashcards.get(position).ID + ".png";

			File path = new File(directory, name);
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();
			out.close();
			// Picture changes only after the file is written and closed. If anything throws, the
			// exception is swallowed and the flashcard keeps its http address. For example, ID 42
			// sets Picture to "42.png".
			adapter.flashcards.get(position).Picture = name;
			FlashcardDao flashcardDao = new FlashcardDao(adapter.context);
			flashcardDao.updateFlashcard(adapter.flashcards.get(position));
		} catch (Exception e) {
		}
	}
}
