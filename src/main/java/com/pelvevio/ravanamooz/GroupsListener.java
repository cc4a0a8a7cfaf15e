/*
 * Unlike the chapter and card listeners, this one calls deleteAll on the group store instead of
 * deleting rows for one id. It then inserts the freshly parsed list.
 */
package com.pelvevio.ravanamooz;

import com.pelvevio.ravanamooz.baseclass.GROUP;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Parses the group list into groupStore and reports "group" done.
 */
class GroupsListener implements Response.Listener<JSONArray>
{
	@Override
	public void onResponse(JSONArray response)
	{
		parseGroups(response);
	}

	public void parseGroups(JSONArray response)
	{
		ArrayList<GROUP> items=new ArrayList<GROUP>();
		try
		{
			Gson gson=new Gson();
			Type type=new GroupsTypeToken().getType();
			items=gson.fromJson(response.toString(), type);
			
			// A null result, or an exception caught below, leaves items empty, so deleteAll and
			// insertAll still run with an empty list.
			if(items == null) items=new ArrayList<GROUP>();
		}
		catch(Exception e)
		{			
		}
		
		if(com.pelvevio.ravanamooz.ContentDownloader.groupStore != null)
		{
			com.pelvevio.ravanamooz.ContentDownloader.groupStore.deleteAll();
			com.pelvevio.ravanamooz.ContentDownloader.groupStore.insertAll(items);
		}
		
		com.pelvevio.ravanamooz.ContentDownloader.onFileDownloaded("group");
	}
}
