package com.pelvevio.ravanamooz;

/**
 * Background entry that starts the chain by passing flashcardUrl to downloadCardList.
 */
class DownloadRunnable implements Runnable {
    @Override
    public void run() {
        ContentDownloader.downloadCardList(ContentDownloader.flashcardUrl);
    }
}
