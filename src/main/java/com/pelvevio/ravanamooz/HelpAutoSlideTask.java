package com.pelvevio.ravanamooz;

class HelpAutoSlideTask implements Runnable {

    final HelpActivity activity;

    HelpAutoSlideTask(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        // Wraps to 0 at slideCount, shows the page, then advances, as SliderAdvanceRunnable does.
        if (HelpActivity.currentPage == HelpActivity.slideCount)
            HelpActivity.currentPage = 0;
        HelpActivity.pager.setCurrentItem(HelpActivity.currentPage++, true);
    }
}
