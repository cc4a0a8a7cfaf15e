package com.pelvevio.ravanamooz;

/**
 * Background entry that starts the chain by passing flashcardUrl to downloadFlashcard.
 */
class DownloadRunnable implements Runnable {
    @Override
    public void run() {
        ContentDownloader.downloadFlashcard(ContentDownloader.flashcardUrl);
    }
}
