/*
 * Picasso target that writes a loaded bitmap as a PNG into a fixed directory on external storage.
 * It then sets the current flashcard's Picture to the file name and passes the flashcard to the
 * store's updateFlashcard. The failure and prepare callbacks do nothing.
 */
package com.pelvevio.ravanamooz;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

class ImageSaveTarget implements com.squareup.picasso.Target
{
	@Override
	public void onBitmapLoaded(Bitmap bitmap,
			com.squareup.picasso.Picasso.LoadedFrom from)
	{
		try
		{
			String root=android.os.Environment.getExternalStorageDirectory()
					.toString();
			File myDir=new File(root + "/data/adringroup/app/narengi/data/");
			if(!myDir.exists())
			{
				// mkdirs also creates any missing parent directories.
				myDir.mkdirs();
			}
			// Named by the flashcard's ID, so each flashcard has its own file.
			String imgName=com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard.ID + ".png";
			File file=new File(myDir, imgName);
			FileOutputStream out=new FileOutputStream(file);
			// PNG is lossless, so Android ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			
			// Picture stores only the file name, not the full path. Any exception earlier skips
			// this update.
			com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard.Picture=imgName;
			com.pelvevio.ravanamooz.ContentDownloader.flashcardStore
					.updateFlashcard(com.pelvevio.ravanamooz.ContentDownloader.currentFlashcard);
		}
		catch(Exception e)
		{
		}
	}
	
	@Override
	public void onBitmapFailed(Drawable errorDrawable)
	{
	}
	
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable)
	{
	}
}
