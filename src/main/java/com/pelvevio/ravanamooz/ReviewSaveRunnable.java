package com.pelvevio.ravanamooz;

import android.os.StrictMode;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.baseclass.RV;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.RvDao;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.a.b.a;
import org.a.c;
import org.c.a.b;

class ReviewSaveRunnable implements Runnable {

	private final RvDao store;
	final UpdateCheckTask owner;

	ReviewSaveRunnable(final UpdateCheckTask owner, final RvDao store) {
		this.owner = owner;
		this.store = store;
	}

	@Override
	public void run() {
		if (!MainActivity.newLoaded) {
			MainActivity.newLoaded = true;
			for (FLASHCARD card : MainActivity.flashCardList) {
				final ReviewDao reviewStore1 = new ReviewDao(
						MainActivity.appContext);
				final List<REVIEW> userreviews = reviewStore1
						.getByFlashcardId(card.ID);

				final String objString = new com.google.a.j().a(userreviews);

				MainActivity.soapResult = "saveReviewList";
				StrictMode
						.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
								.permitAll().build());
				MainActivity.volleyQueue = new org.a.a.j(110);
				MainActivity.serviceClient = new a(
						MainActivity.wsUrl);

				MainActivity.volleyQueue.d = new org.b.b.a[1];
				MainActivity.volleyQueue.d[0] = MainActivity.instance
						.buildSoapHeader();

				final org.a.a.h req = new org.a.a.h(
						MainActivity.wsNamespace, MainActivity.soapResult);

				req.b("obj", objString);
				req.b("username", MainActivity.getUserName());

				MainActivity.volleyQueue.p = true;
				MainActivity.volleyQueue.a(req);
				try {

					MainActivity.serviceClient.a(
							MainActivity.soapNamespace
									+ MainActivity.soapResult,
							MainActivity.volleyQueue);
					if (MainActivity.volleyQueue.a instanceof org.a.a.h) {
						final org.a.a.i result = (org.a.a.i) MainActivity.volleyQueue
								.a();

						result.toString();
					} else if (MainActivity.volleyQueue.a instanceof c) {
						final c fault = (c) MainActivity.volleyQueue.a;
						System.out.println("Response::" + fault.toString());
					}
				} catch (final IOException e) {
					e.printStackTrace();
				} catch (final b e) {
					e.printStackTrace();
				}
				final long result = System.currentTimeMillis();

				if (this.store != null) {
					// Sync time stamp in the form yyyyMMddHHmm
					final Calendar cal = Calendar.getInstance();
					final int year = cal.get(Calendar.YEAR);
					final int month = cal.get(Calendar.MONTH);
					final int day = cal.get(Calendar.DAY_OF_MONTH);
					final int hour = cal.get(Calendar.HOUR_OF_DAY);
					final int min = cal.get(Calendar.MINUTE);

					String yearStr = String.valueOf(year);
					String monthStr = String.valueOf(month + 1);
					String dayStr = String.valueOf(day);
					String hourStr = String.valueOf(hour);
					String minStr = String.valueOf(min);

					if (monthStr.length() == 1) {
						monthStr = "0" + monthStr;
					}

					if (dayStr.length() == 1) {
						dayStr = "0" + dayStr;
					}

					if (hourStr.length() == 1) {
						hourStr = "0" + hourStr;
					}

					if (minStr.length() == 1) {
						minStr = "0" + minStr;
					}

					MainActivity.versionStamp = yearStr + monthStr
							+ dayStr + hourStr + minStr;

					if (this.store.getById(1) == null) {
						// Add
						this.store.insertRv(new RV(1, "",
								MainActivity.versionStamp));
					} else {
						// Edit
						this.store.updateRv(new RV(1, "",
								MainActivity.versionStamp));
					}
				}

				final String message = MainActivity.serviceUrl
						+ "&key=savecardreviewlistupd&obj=" + objString
						+ "&username=" + MainActivity.getUserName();

			}
		}
	}
}
