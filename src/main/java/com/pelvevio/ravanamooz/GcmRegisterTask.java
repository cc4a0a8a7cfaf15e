/*
 * Runs GCM registration with the stored registration id on a worker thread. Afterwards, on the UI
 * thread, it clears the activity's registerTask reference to this finished task.
 */
package com.pelvevio.ravanamooz;

import android.content.Context;
import android.os.AsyncTask;

class GcmRegisterTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    private final Context context;

    GcmRegisterTask(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        GcmHelper.register(context, "", "", MainActivity.registrationId);
        return null;
    }

    @Override
    protected void onPostExecute(Void a) {
        activity.registerTask = null;
    }
}
