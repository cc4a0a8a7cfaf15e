/*
 * Runs on the handler's thread to show timerTick on the bar, skipping a null bar. It resets the
 * counter once the counter reaches 100.
 */
package com.pelvevio.ravanamooz;

import android.widget.ProgressBar;

class ProgressBarUpdater implements Runnable {
    private final ProgressBar bar;
    final ProgressAnimator owner;

    ProgressBarUpdater(ProgressAnimator p, ProgressBar pBar) {
        owner = p;
        bar = pBar;
    }

    @Override
    public void run() {
        if (bar != null)
            bar.setProgress(MainActivity.timerTick);
        if (MainActivity.timerTick == 100)
            MainActivity.timerTick = 0;// make it zero so it loops again
    }
}
