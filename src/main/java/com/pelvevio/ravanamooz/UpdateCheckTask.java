/*
 * Loads the stored flash cards and, when any exist, compares the date part of the stored upload
 * stamp with today. On a different day it schedules a ReviewSaveRunnable one second later and
 * records isupdateasked in preferences. doInBackground returns true through runUpdateCheck, and
 * onPostExecute passes that to checkUpdate on the UI thread.
 */
package com.pelvevio.ravanamooz;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.pelvevio.ravanamooz.baseclass.RV;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.RvDao;

import java.util.Calendar;

public class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {

    final MainActivity activity;

    public UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    protected void checkUpdate(Boolean hasUpdate) {
        // uploadChecked makes this run only once while the flag stays true.
        if (!MainActivity.uploadChecked) {
            MainActivity.uploadChecked = true;
            FlashcardDao dao = new FlashcardDao(MainActivity.appContext);
            if (dao != null)
                MainActivity.flashCardList = dao.getAll();

            // Everything below needs at least one stored flash card. With none, only the
            // uploadChecked flag is set, so later calls also skip the work.
            if (MainActivity.flashCardList.size() > 0) {
                RvDao rvDao = new RvDao(MainActivity.appContext);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext);
                if (rvDao != null) {
                    // The record with id 1 supplies the stamp through Updtime. When that record is
                    // absent, a fixed default stamp is used so the comparison below still has a
                    // value.
                    RV rvt = rvDao.getById(1);
                    if (rvt == null)
                        MainActivity.uploadStamp = "201001020000";
                    else {
                        MainActivity.uploadStamp = rvt.Updtime;
                    }
                }
                // Builds nowStamp as yyyyMMddHHmm, which is twelve characters for a four-digit
                // year.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                String yearStr = String.valueOf(year);
                // Calendar.MONTH is zero-based, so month 0 becomes "01" after the +1 and the
                // padding below.
                String monthStr = String.valueOf(month + 1);
                String dayStr = String.valueOf(day);
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                // Single-digit parts are zero-padded so each field is two wide; an hour of 7
                // becomes "07", which keeps the stamp's positions fixed.
                if (monthStr.length() == 1)
                    monthStr = "0" + monthStr;
                if (dayStr.length() == 1)
                    dayStr = "0" + dayStr;
                if (hourStr.length() == 1)
                    hourStr = "0" + hourStr;
                if (minuteStr.length() == 1)
                    minuteStr = "0" + minuteStr;
                // The substring(0, 8) below requires uploadStamp to have at least eight
                // characters.
                String nowStamp = yearStr + monthStr + dayStr + hourStr + minuteStr;
                // compare only the date part (yyyyMMdd) of the stored stamp with today
                if (!MainActivity.uploadStamp.substring(0, 8).equals(nowStamp.substring(0, 8))) {
                    ReviewDao revdao = new ReviewDao(MainActivity.appContext);
                    if (revdao != null)
                        revdao.getAll();
                    // new Handler() binds to the current thread's looper. Because onPostExecute
                    // calls this on the UI thread, the runnable runs there after 1000 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new ReviewSaveRunnable(this, rvDao), 1000);
                    // commit writes the flag synchronously before returning.
                    prefs.edit().putString("isupdateasked", "true").commit();
                }
            }
        }
    }

    /**
     * Returns true without any check, so doInBackground always yields true.
     */
    protected Boolean runUpdateCheck(String... arg0) {
        return true;
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return runUpdateCheck(arg0);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        checkUpdate(result);
    }
}
