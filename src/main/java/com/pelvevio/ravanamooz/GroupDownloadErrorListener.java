/*
 * On a failed group request, passes "group" to ContentDownloader.onFileDownloaded, as the success
 * path does.
 */
package com.pelvevio.ravanamooz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupDownloadErrorListener implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error)
	{
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("group");
	}
}
