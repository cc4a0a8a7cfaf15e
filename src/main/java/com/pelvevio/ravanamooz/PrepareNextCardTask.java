/*
 * Finds, in the background, the next card side that still has remote media, then starts its
 * download chain. It reads the side picked by ContentDownloader.side (0 front, 1 back, 2 sample)
 * from the head of ContentDownloader.cards as JSON. Media already stored as file: paths are
 * blanked, and side and card advance until some URL remains. onPreparationFinished copies those
 * URLs into DownloadState, clears the done flags and starts a FileDownloadTask for the picture.
 * FileDownloadTask runs this task again once the side is saved, so the two loop until the queue is
 * empty.
 */
package com.pelvevio.ravanamooz;

import android.os.AsyncTask;

import baseclass.DownloadState;

import com.pelvevio.ravanamooz.baseclass.CARDITEM;
import baseclass.MessageDialog;

import org.json.JSONObject;

class PrepareNextCardTask extends AsyncTask<String, Integer, String> {
	/**
	 * Holds the URLs found in the background and read on the UI thread by onPreparationFinished.
	 * An empty URL means that slot has nothing to fetch.
	 */
	CARDITEM card = new CARDITEM();
	/**
	 * Set only when the queue runs out inside the skip loop, which triggers the completion
	 * message.
	 */
	boolean finished = false;
	
	protected String prepareNextCard(String... prm)
	{
		ContentDownloader.skipped = 0;
		
		// Below this free-space threshold a message is shown and the queue is dropped, so no
		// download starts; the counters below are not reset.
		if (ContentDownloader.getFreeSpace() < 70857600L)
        {
            MessageDialog.showMessage(ContentDownloader.context, "فضای خالی برای ذخیره ی فایل ها وجود ندارد", false);            
            ContentDownloader.cards.clear();
        }
        else
        {
        	// The side about to be chosen starts clean: no retries, the picture slot first, and no
        	// recorded file names.
        	ContentDownloader.retryCount = 0;
        	ContentDownloader.running = true;
            ContentDownloader.downloadStep = 0;
            ContentDownloader.pictureFile = ContentDownloader.picture2File = ContentDownloader.audioFile = ContentDownloader.videoFile = "";

            // When flashcards is empty nothing below runs.
            if (ContentDownloader.flashcards.size() > 0)
            {
                if (ContentDownloader.cards.size() > 0)
                {
                	DownloadState.currentCardId = ContentDownloader.cards.get(0).ID;

                    // Empty defaults keep startsWith and equals below safe if parsing stops early.
                    card.text = "";
                    card.picture = "";
                    card.picture2 = "";
                    card.video = "";
                    card.audio = "";

                    JSONObject obj = null;         
                    try {
                    	if(ContentDownloader.side == 0)
                    		obj = new JSONObject(ContentDownloader.cards.get(0).Textfront);
                    	else if(ContentDownloader.side == 1)
                    		obj = new JSONObject(ContentDownloader.cards.get(0).Textback);
                    	else if(ContentDownloader.side == 2)
                    		obj = new JSONObject(ContentDownloader.cards.get(0).Textsample);
                    	
                    	card.text = obj.getString("text"); 
                    	card.picture = obj.getString("picture");
                    	card.picture2 = obj.getString("picture2");
        	            card.video = obj.getString("video");
        	            card.audio = obj.getString("audio");
        			}
                    catch (Exception e) {
                    	
        			}

                    // As in the loop below, media already stored as file: paths have nothing to fetch.
                    if (card.picture.startsWith("file:"))
                    	card.picture = "";
                    if (card.picture2.startsWith("file:"))
                    	card.picture2 = "";
                    if (card.video.startsWith("file:"))
                    	card.video = "";
                    if (card.audio.startsWith("file:"))
                    	card.audio = "";

                    // skip sides and cards that have no media to download
                    while (card.picture.equals("") && card.picture2.equals("") && card.audio.equals("") && card.video.equals("") )
                    {
                        ContentDownloader.side++;

                        // Past the sample side the head card is dropped and the next card starts
                        // at its front.
                        if (ContentDownloader.side > 2)
                        {
                        	if(ContentDownloader.cards.size() > 0)
                        		ContentDownloader.cards.remove(0);
                        	
                            ContentDownloader.side = 0;
                        }

                        if (ContentDownloader.cards.size() > 0)
                        {
                        	// If parsing fails before any media field is read, the fields stay
                        	// empty from the last pass, so that side is skipped like one without
                        	// media.
                        	try {
                        		JSONObject obj2 = null;
                            	if(ContentDownloader.side == 0)
                            		obj2 = new JSONObject(ContentDownloader.cards.get(0).Textfront);
                            	else if(ContentDownloader.side == 1)
                            		obj2 = new JSONObject(ContentDownloader.cards.get(0).Textback);
                            	else if(ContentDownloader.side == 2)
                            		obj2 = new JSONObject(ContentDownloader.cards.get(0).Textsample);
                            	
                            	card.text = obj2.getString("text"); 
                            	card.picture = obj2.getString("picture");
                            	card.picture2 = obj2.getString("picture2");
                	            card.video = obj2.getString("video");
                	            card.audio = obj2.getString("audio");
                     
                                if (card.picture.startsWith("file:"))
                                {
                                	card.picture = "";
                                }

                                if (card.picture2.startsWith("file:"))
                                {
                                	card.picture2 = "";
                                }

                                if (card.video.startsWith("file:"))
                                {
                                	card.video = "";
                                }

                                if (card.audio.startsWith("file:"))
                                {
                                	card.audio = "";
                                }
            				}
                            catch (Exception e) {
                            	
                			}
                        }
                        else
                        {
                            // With the queue exhausted, finished triggers the message and the
                            // non-empty marker ends the loop. onPreparationFinished then starts no
                            // download because cards is empty.
                            finished = true;
                            card.picture = "finish";
                            break;
                        }
                    }
                }
                else
                {
                    // flashcards has entries but no cards are queued, so both lists are cleared.
                    ContentDownloader.flashcards.clear();
                    ContentDownloader.cards.clear();
                }
            }
        }
		return null;
    }
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
 
    @Override
    protected void onPostExecute(String result) {
    	onPreparationFinished(result);
    }

	@Override
	protected String doInBackground(String... params) {
		return prepareNextCard(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	
	protected void updateProgress(Integer... values) {
	}
	
	protected void onPreparationFinished(String result) {
         	
    	// The picture download starts even with an empty URL. FileDownloadTask treats a URL of 20
    	// characters or fewer as done, so the chain moves straight to the next slot.
    	if(ContentDownloader.cards.size() > 0)
    	{
			DownloadState.pictureUrl = card.picture;
			DownloadState.picture2Url = card.picture2;
			DownloadState.audioUrl = card.audio;
			DownloadState.videoUrl = card.video;

			DownloadState.pictureDone = false;
			DownloadState.picture2Done = false;
			DownloadState.audioDone = false;
			DownloadState.videoDone = false;
			
			ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
		    ContentDownloader.downloadTask.execute(DownloadState.pictureUrl);
    	}
	
	    // Shown after the UI-thread work, only when the skip loop emptied the queue.
	    if(finished)
	    {
	        MessageDialog.showMessage(ContentDownloader.context, "دانلود فایل ها به اتمام رسید" , true);            
	    }
    }
}
