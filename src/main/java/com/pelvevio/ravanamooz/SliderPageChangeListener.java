/*
 * Keeps the slider indicator images in step with the pager. On each page selection every indicator
 * is reset to the normal image and the selected one gets the highlighted image.
 */
package com.pelvevio.ravanamooz;

class SliderPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final MainActivity activity;

    SliderPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // bannerImages needs at least bannerCount entries plus one for the selected index; null
        // entries are skipped.
        for (int i = 0; i < MainActivity.bannerCount; i++) {
            if (MainActivity.bannerImages[i] != null)
                MainActivity.bannerImages[i].setImageResource(R.drawable.slider);
        }
        // Set current item
        if (MainActivity.bannerImages[arg0] != null)
            MainActivity.bannerImages[arg0].setImageResource(R.drawable.slider_hover);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
