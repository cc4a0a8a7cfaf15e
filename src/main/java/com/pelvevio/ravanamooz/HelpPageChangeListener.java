/*
 * Keeps the help screen's page indicators in step with the ViewPager; only page selection acts,
 * and the scroll callbacks are empty.
 */
package com.pelvevio.ravanamooz;

class HelpPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final HelpActivity activity;

    HelpPageChangeListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Every indicator is reset to the plain image, then the selected page is highlighted.
        for (int i = 0; i < HelpActivity.pageCount; i++) {
            if (HelpActivity.imageViews[i] != null)
                HelpActivity.imageViews[i].setImageResource(R.drawable.slider);
        }
        if (HelpActivity.imageViews[arg0] != null)
            HelpActivity.imageViews[arg0].setImageResource(R.drawable.slider_hover);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
