/*
 * A Runnable that starts a ContentDownloader for the currently selected flash card, passing the
 * service URL and CardMainActivity's static context and instance.
 */
package com.pelvevio.ravanamooz;

/**
 * Downloads content for MainActivity.selectedFlashCard using CardMainActivity's static context and
 * instance.
 */
class DelayedDownloadRunnable implements Runnable {

    final DelayedDismissClickListener parent;

    DelayedDownloadRunnable(DelayedDismissClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ContentDownloader downloader = new ContentDownloader();
        // MainActivity.selectedFlashCard must be non-null when run executes, because its ID is
        // read here.
        downloader.startDownload(MainActivity.serviceUrl,CardMainActivity.context,CardMainActivity.instance,String.valueOf(MainActivity.selectedFlashCard.ID),false);
    }
}
