/*
 * Uploads each flash card's stored reviews to a SOAP web service and records when an upload
 * succeeded. For every card in the shared flash card list, it reads the card's reviews from the
 * review DAO and serialises them to JSON with Gson. It then calls saveReviewList with that JSON
 * and the user name, through the envelope and transport held in MainActivity. While no failure has
 * happened, each card's upload rewrites one timestamp row in the given store. The shared
 * uploadStarted flag makes the body run at most once while it stays set.
 */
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class ReviewSaveRunnable implements Runnable {

	private final RvDao store;
	final UpdateCheckTask owner;

	ReviewSaveRunnable(final UpdateCheckTask owner, final RvDao store) {
		this.owner = owner;
		this.store = store;
	}

	@Override
	public void run() {
		// The flag is set before any work, so a second run while it stays true returns without
		// uploading again.
		if (!MainActivity.uploadStarted) {
			MainActivity.uploadStarted = true;
			// Declared once for the whole loop: after a failure, the remaining cards are still
			// uploaded, but the flag is never set back to true.
			boolean sent = true;
			for (FLASHCARD card : MainActivity.flashCardList) {
				final ReviewDao reviewDao = new ReviewDao(
						MainActivity.appContext);
				final List<REVIEW> userreviews = reviewDao
						.getByFlashcardId(card.ID);

				final String objString = new com.google.gson.Gson().toJson(userreviews);

				MainActivity.soapMethodName = "saveReviewList";
				// The permit-all thread policy lets the blocking network call below run on
				// whichever thread executes this runnable without StrictMode objecting.
				StrictMode
						.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
								.permitAll().build());
				// A fresh envelope and transport are built for each card and stored in shared
				// MainActivity fields, so other readers of those fields see the latest call's
				// objects.
				MainActivity.soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				MainActivity.serviceClient = new HttpTransportSE(
						MainActivity.wsUrl);

				// One header element, built by MainActivity's buildSoapHeader, is attached to
				// every request.
				MainActivity.soapEnvelope.headerOut = new org.kxml2.kdom.Element[1];
				MainActivity.soapEnvelope.headerOut[0] = MainActivity.instance
						.buildSoapHeader();

				final SoapObject req = new SoapObject(
						MainActivity.wsNamespace, MainActivity.soapMethodName);

				req.addProperty("obj", objString);
				req.addProperty("username", MainActivity.getUserName());

				// dotNet mode makes ksoap2 encode the request in the form ASP.NET services expect.
				MainActivity.soapEnvelope.dotNet = true;
				MainActivity.soapEnvelope.setOutputSoapObject(req);
				try {

					// The SOAP action is the service namespace followed by the method name.
					MainActivity.serviceClient.call(
							MainActivity.soapNamespace
									+ MainActivity.soapMethodName,
							MainActivity.soapEnvelope);
					// A SoapObject body counts as success. A SoapFault body or an IO or XML parse
					// error clears sent. Any other body type leaves sent unchanged.
					if (MainActivity.soapEnvelope.bodyIn instanceof SoapObject) {
						final SoapPrimitive result = (SoapPrimitive) MainActivity.soapEnvelope
								.getResponse();

						result.toString();
					} else if (MainActivity.soapEnvelope.bodyIn instanceof SoapFault) {
						final SoapFault fault = (SoapFault) MainActivity.soapEnvelope.bodyIn;
						System.out.println("Response::" + fault.toString());
						sent = false;
					}
				} catch (final IOException e) {
					e.printStackTrace();
					sent = false;
				} catch (final XmlPullParserException e) {
					e.printStackTrace();
					sent = false;
				}

				// Once an upload has failed, no stamp marks today's reviews as sent.
				if (this.store != null && sent) {
					// Sync time stamp in the form yyyyMMddHHmm
					final Calendar cal = Calendar.getInstance();
					final int year = cal.get(Calendar.YEAR);
					final int month = cal.get(Calendar.MONTH);
					final int day = cal.get(Calendar.DAY_OF_MONTH);
					final int hour = cal.get(Calendar.HOUR_OF_DAY);
					final int min = cal.get(Calendar.MINUTE);

					String yearStr = String.valueOf(year);
					// Calendar.MONTH is zero-based, hence the +1; month index 2 gives "3", which
					// is padded to "03" below.
					String monthStr = String.valueOf(month + 1);
					String dayStr = String.valueOf(day);
					String hourStr = String.valueOf(hour);
					String minStr = String.valueOf(min);

					// Each part is left-padded to two digits so the stamp has a fixed layout; hour
					// 9 and minute 7 become "09" and "07".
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

					MainActivity.uploadStamp = yearStr + monthStr
							+ dayStr + hourStr + minStr;

					// A single row with ID 1 holds the stamp. It is inserted the first time and
					// updated afterwards, and it is rewritten after every successful card.
					if (this.store.getById(1) == null) {
						// Add
						this.store.insertRv(new RV(1, "",
								MainActivity.uploadStamp));
					} else {
						// Edit
						this.store.updateRv(new RV(1, "",
								MainActivity.uploadStamp));
					}
				}

			}
		}
	}
}
