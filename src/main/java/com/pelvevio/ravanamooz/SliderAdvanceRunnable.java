/*
 * Shows banner page bannerIndex with animation, then advances the index, wrapping to zero at
 * bannerSize. With bannerSize 3, successive runs show pages 0, 1, 2, 0.
 */
package com.pelvevio.ravanamooz;

class SliderAdvanceRunnable implements Runnable {

    final MainActivity activity;

    SliderAdvanceRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (MainActivity.bannerIndex == MainActivity.bannerSize)
            MainActivity.bannerIndex = 0;
        MainActivity.bannerPager.setCurrentItem(MainActivity.bannerIndex++, true);
    }
}
