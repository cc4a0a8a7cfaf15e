/*
 * Background loop that steps timerTick from its current value up to 100. For each step it posts a
 * ProgressBarUpdater to the shared handler.
 */
package com.pelvevio.ravanamooz;

import android.widget.ProgressBar;

class ProgressAnimator implements Runnable {
    private final ProgressBar bar;
    ProgressAnimator(ProgressBar pbar) { bar = pbar; }
    @Override
    public void run() {
        while (MainActivity.timerTick < 100) {
            MainActivity.timerTick++;
            MainActivity.handler.post(new ProgressBarUpdater(this, bar));
            try {
                // At 50 ms per step, a full run from 0 to 100 takes about five seconds.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
