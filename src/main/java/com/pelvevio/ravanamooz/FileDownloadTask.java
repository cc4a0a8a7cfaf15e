/*
 * Downloads one media file of the card side at the head of ContentDownloader.cards and chains the
 * next step when it ends. ContentDownloader.downloadStep picks the slot (0 picture, 1 second
 * picture, 2 audio, 3 video) whose random file name the background download records.
 * onDownloadFinished then marks that slot done in DownloadState and starts a new task for the next
 * URL. After the last slot it rewrites the side's JSON with file: paths, saves the card through
 * CardStore and runs PrepareNextCardTask. A non-null result means failure: the slot is retried,
 * and at the third failure for the same side the side is saved as it stands and the downloader
 * moves on. All progress lives in static fields shared with ContentDownloader and
 * PrepareNextCardTask.
 */
package com.pelvevio.ravanamooz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import baseclass.DownloadState;

import com.pelvevio.ravanamooz.baseclass.CARDITEM;
import com.pelvevio.ravanamooz.data.CardStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

class FileDownloadTask extends AsyncTask<String, Integer, String> {
	private PowerManager.WakeLock wakeLock;
	private Context context;

	/**
	 * Runs on the background thread with prm[0] as the URL. It returns null for a finished
	 * download or for nothing to fetch, and error text for any failure.
	 */
	protected String download(String... prm)
	{	        
		InputStream in = null;
	    OutputStream out = null;
	    HttpURLConnection connection = null;
	    int  status = 0;
	    String savedFile = ""; 
		try {
			
			// An empty URL, or one of 20 characters or fewer, counts as success with no file. The
			// slot's name stays as PrepareNextCardTask cleared it, and the chain simply moves on.
			if (prm[0].equals("")||prm[0].length()<=20)
				return null;
			
			ContentDownloader.createStorageDirs();
			
			Random rand = new Random();
			// nextInt gives 0 to 88888887, so file names range from 99999999 to 188888886.
			int r = rand.nextInt(88888888) + 99999999;
			
			String ext = "";
			
			// downloadStep chooses which shared name field gets the new name. When the URL has no
			// dot, steps 0 and 1 fall back to .png, step 2 to .mp3 and step 3 to .mp4. The
			// extension is the last dot plus three characters, e.g. .../song.mp3?x=1 gives .mp3.
			if(ContentDownloader.downloadStep == 0)
			{
				if(prm[0].lastIndexOf(".") >= 0)
					ext = prm[0].substring(prm[0].lastIndexOf("."), prm[0].lastIndexOf(".")+4);
				else
					ext = ".png";
				
				// The slot keeps only the bare name; onDownloadFinished rebuilds a file: URI from
				// storageDir and this name.
				savedFile = ContentDownloader.storageDir + String.valueOf(r) + ext;
				ContentDownloader.pictureFile = String.valueOf(r) + ext;	
			}
			else if(ContentDownloader.downloadStep == 1)
			{
				if(prm[0].lastIndexOf(".") >= 0)
					ext = prm[0].substring(prm[0].lastIndexOf("."), prm[0].lastIndexOf(".")+4);
				else
					ext = ".png";
				
				savedFile = ContentDownloader.storageDir + String.valueOf(r) + ext;
				ContentDownloader.picture2File = String.valueOf(r) + ext;
			}
			else if(ContentDownloader.downloadStep == 2)
			{
				if(prm[0].lastIndexOf(".") >= 0)
					ext = prm[0].substring(prm[0].lastIndexOf("."), prm[0].lastIndexOf(".")+4);
				else
					ext = ".mp3";
				
				savedFile = ContentDownloader.storageDir + String.valueOf(r) + ext;
				ContentDownloader.audioFile = String.valueOf(r) + ext;
			}
			else if(ContentDownloader.downloadStep == 3)
			{
				if(prm[0].lastIndexOf(".") >= 0)
					ext = prm[0].substring(prm[0].lastIndexOf("."), prm[0].lastIndexOf(".")+4);
				else
					ext = ".mp4";
				
				savedFile = ContentDownloader.storageDir + String.valueOf(r) + ext;
				ContentDownloader.videoFile = String.valueOf(r) + ext;
			}
			
	        URL url = new URL(prm[0]);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.connect();
	 
	        status = connection.getResponseCode();
	        // A non-200 status clears the slot's name so no path to an absent file is saved. The
	        // returned message is then handled as a failure by onDownloadFinished.
	        if (status != HttpURLConnection.HTTP_OK) {
	        	if(ContentDownloader.downloadStep == 0)
				{
					ContentDownloader.pictureFile = "";	
				}
	        	else if(ContentDownloader.downloadStep == 1)
				{
					ContentDownloader.picture2File = "";	
				}
	        	else if(ContentDownloader.downloadStep == 2)
				{
					ContentDownloader.audioFile = "";	
				}
	        	else if(ContentDownloader.downloadStep == 3)
				{
					ContentDownloader.videoFile = "";	
				}
	        	return ("Server returned HTTP " + connection.getResponseCode()
	                    + " " + connection.getResponseMessage());
	        }
	        
	        // this will be useful to display download percentage
	        // might be -1: server did not report the length
	        int fileLength = connection.getContentLength();
	
	        // download the file
	        in = connection.getInputStream();
	        // The output file is created only after a 200 status.
	        out = new FileOutputStream(savedFile);
	
	        byte data[] = new byte[4096];
	        // total is a long so total * 100 cannot overflow, which an int would do past about
	        // 21474836 bytes.
	        long total = 0;
	        int count;
	        // Copies in 4096-byte chunks; with fileLength 10000 the first full chunk publishes
	        // 4096 * 100 / 10000 = 40 percent.
	        while ((count = in.read(data)) != -1) {
	            // stop when the task has been cancelled
	            if (isCancelled()) {
	                in.close();
	                return null;
	            }
	            total += count;
	            // publishing the progress....
	            if (fileLength > 0) // only if total length is known
	                publishProgress((int) (total * 100 / fileLength));
	            out.write(data, 0, count);
	        }
        } catch (Exception e) {
            // Any failure, such as a bad extension or no network, becomes an error text and so
            // leads to a retry. As for an error status, the slot keeps no file name.
        	if(ContentDownloader.downloadStep == 0)
        		ContentDownloader.pictureFile = "";
        	else if(ContentDownloader.downloadStep == 1)
        		ContentDownloader.picture2File = "";
        	else if(ContentDownloader.downloadStep == 2)
        		ContentDownloader.audioFile = "";
        	else if(ContentDownloader.downloadStep == 3)
        		ContentDownloader.videoFile = "";
            return e.toString();
        } finally {
            // Also runs after every early return, so the streams and the connection are closed on
            // the cancel and error paths too.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException ignored) {
            }
 
            if (connection != null)
                connection.disconnect();
        }    
		return null;
    }
		
	/**
	 * The context serves the wake lock in onPreExecute and CardStore when a side is saved.
	 */
	public FileDownloadTask(Context ctx) {
		context = ctx;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        // keep the CPU running during the download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // acquire() has no timeout, so the lock is held until onDownloadFinished releases it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        
        // activeCardId follows the head of cards. An empty list keeps the previous id.
        if (ContentDownloader.cards.size() > 0)
        	ContentDownloader.activeCardId = ContentDownloader.cards.get(0).ID; 
    }
 
    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, so only download works in the background while every chaining
        // step below runs here.
        onDownloadFinished(result);
    }

	@Override
	protected String doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	
	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
        // Only the latest percentage is kept, in ContentDownloader.progress.
        ContentDownloader.progress = values[0];
	}
	
	/**
	 * null means the current slot finished or had nothing to fetch. Any text means a failure that
	 * is either retried or, past the limit, given up on.
	 */
	protected void onDownloadFinished(String result) {
		
    	// Released first so every branch below, including the early return, gives the lock back
    	// before the next task takes its own.
    	wakeLock.release();
        if (result != null)
        {        	
        	ContentDownloader.downloadTask.cancel(true);
        	// retryCount counts failures for the whole side, since PrepareNextCardTask resets it
        	// only when a side starts. Two picture failures and one audio failure already make 3.
        	ContentDownloader.retryCount++;
        	
        	// At count 3 the side is saved as it stands: downloaded slots get file: paths and the
        	// rest keep their remote URLs.
        	if(ContentDownloader.retryCount > 2)
        	{
        		ContentDownloader.skipped++;
        		
        		CARDITEM card = new CARDITEM();
        		
        		// A parse error stops filling card at that key and is ignored, so later fields
        		// keep whatever a new CARDITEM holds.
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
        		
        		// The test compares references. It works because the cleared value, assigned here
        		// and in PrepareNextCardTask, is the "" literal, while downloaded names are newly
        		// built strings.
        		if(ContentDownloader.pictureFile != "")
        			card.picture = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.pictureFile;
        		if(ContentDownloader.picture2File != "")
        			card.picture2 = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.picture2File;
        		if(ContentDownloader.videoFile != "")
        			card.video = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.videoFile;
        		if(ContentDownloader.audioFile != "")
        			card.audio = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.audioFile;
        		        		
                // The side's JSON text becomes Gson's serialization of card, so its keys follow
                // CARDITEM's fields.
                com.google.gson.Gson gson=new com.google.gson.Gson();
                
    			if(ContentDownloader.side == 0)
    				ContentDownloader.cards.get(0).Textfront = gson.toJson(card);
    			else if(ContentDownloader.side == 1)
    				ContentDownloader.cards.get(0).Textback = gson.toJson(card);
    			else if(ContentDownloader.side == 2)
    				ContentDownloader.cards.get(0).Textsample = gson.toJson(card);
    			    			    			
    			// The card is written to storage before the queue advances, so saved paths persist
    			// even if later sides fail.
    			CardStore cs = new CardStore(context);
    			cs.updateCard(ContentDownloader.cards.get(0));
				
				// Sides go 0 front, 1 back, 2 sample; after the sample the card leaves the queue
				// and the next one starts at its front.
				if(ContentDownloader.side == 2)
				{
					ContentDownloader.cards.remove(0);					
					ContentDownloader.side = 0;
				}
				else
					ContentDownloader.side++;
				
				// PrepareNextCardTask resets the counters and names and picks the next side that
				// still has remote media.
				PrepareNextCardTask prt = new PrepareNextCardTask();
				prt.execute();
				
        		// Without this return, the retry code below would also start a download for the
        		// abandoned side.
        		return;
        	}
		   
        	// Slots complete in order, so the first one not done is the one that just failed, and
        	// it is retried with its URL.
        	if(!DownloadState.pictureDone)
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.pictureUrl);
    	        
    	        ContentDownloader.downloadStep = 0;
        	}
        	else if(!DownloadState.picture2Done)
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.picture2Url);
    	        
    	        ContentDownloader.downloadStep = 1;
        	}
        	else if(!DownloadState.audioDone)
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.audioUrl);
    	        
    	        ContentDownloader.downloadStep = 2;
        	}
        	else if(!DownloadState.videoDone)
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.videoUrl);
    	        
    	        ContentDownloader.downloadStep = 3;
        	}
        	else        	        		
        	{
        		// Reached when a failure arrives with all four slots already done. The side is
        		// then saved and the queue advanced just as on success.
        		CARDITEM card = new CARDITEM();
        		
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
        		
        		if(ContentDownloader.pictureFile != "")
        			card.picture = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.pictureFile;
        		if(ContentDownloader.picture2File != "")
        			card.picture2 = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.picture2File;
        		if(ContentDownloader.videoFile != "")
        			card.video = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.videoFile;
        		if(ContentDownloader.audioFile != "")
        			card.audio = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.audioFile;
        		        		
                com.google.gson.Gson gson=new com.google.gson.Gson();
                
    			if(ContentDownloader.side == 0)
    				ContentDownloader.cards.get(0).Textfront = gson.toJson(card);
    			else if(ContentDownloader.side == 1)
    				ContentDownloader.cards.get(0).Textback = gson.toJson(card);
    			else if(ContentDownloader.side == 2)
    				ContentDownloader.cards.get(0).Textsample = gson.toJson(card);
    			    			    			
    			CardStore cs = new CardStore(context);
    			cs.updateCard(ContentDownloader.cards.get(0));
				
				if(ContentDownloader.side == 2)
				{
					ContentDownloader.cards.remove(0);					
					ContentDownloader.side = 0;
				}
				else
					ContentDownloader.side++;
				
				PrepareNextCardTask prt = new PrepareNextCardTask();
				prt.execute();
        	}
        }
        else
        {
        	// On success the finished slot is marked done and the step moves on. For example, a
        	// step 1 success sets picture2Done and step 2, which starts the audio download.
        	ContentDownloader.downloadTask.cancel(true);
        	
        	if(ContentDownloader.downloadStep == 0)
        	{
        		DownloadState.pictureDone = true;   
        		ContentDownloader.downloadStep++;
        	}
        	else if(ContentDownloader.downloadStep == 1)
        	{
        		DownloadState.picture2Done = true;
        		ContentDownloader.downloadStep++;
        	}
        	else if(ContentDownloader.downloadStep == 2)
        	{
        		DownloadState.audioDone = true;
        		ContentDownloader.downloadStep++;
        	}
        	else if(ContentDownloader.downloadStep == 3)
        	{
        		DownloadState.videoDone = true;
        		ContentDownloader.downloadStep++;
        	}
        	
        	// Starts the next slot's task; step 4 means all four slots are done.
        	if(ContentDownloader.downloadStep == 1)        		
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.picture2Url);
        	}
        	else if(ContentDownloader.downloadStep == 2)        		
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.audioUrl);
        	}
        	else if(ContentDownloader.downloadStep == 3)        		
        	{
    	        ContentDownloader.downloadTask = new FileDownloadTask(ContentDownloader.activity);
    	        ContentDownloader.downloadTask.execute(DownloadState.videoUrl);
        	}
        	else if(ContentDownloader.cards.size() > 0)
        	{
        		CARDITEM card = new CARDITEM();
        		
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
        		
        		// These file: URIs are what PrepareNextCardTask later treats as already fetched.
        		if(ContentDownloader.pictureFile != "")
        			card.picture = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.pictureFile;
        		if(ContentDownloader.picture2File != "")
        			card.picture2 = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.picture2File;
        		if(ContentDownloader.videoFile != "")
        			card.video = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.videoFile;
        		if(ContentDownloader.audioFile != "")
        			card.audio = "file://"+ContentDownloader.storageDir+"/"+ContentDownloader.audioFile;
        		        		
                com.google.gson.Gson gson=new com.google.gson.Gson();
                
    			if(ContentDownloader.side == 0)
    				ContentDownloader.cards.get(0).Textfront = gson.toJson(card);
    			else if(ContentDownloader.side == 1)
    				ContentDownloader.cards.get(0).Textback = gson.toJson(card);
    			else if(ContentDownloader.side == 2)
    				ContentDownloader.cards.get(0).Textsample = gson.toJson(card);
    			    			    			
    			CardStore cs = new CardStore(context);
    			cs.updateCard(ContentDownloader.cards.get(0));
				
				if(ContentDownloader.side == 2)
				{
					ContentDownloader.cards.remove(0);					
					ContentDownloader.side = 0;
				}
				else
					ContentDownloader.side++;
				
				PrepareNextCardTask prt = new PrepareNextCardTask();
				prt.execute();
        	}
        }
    }

}
