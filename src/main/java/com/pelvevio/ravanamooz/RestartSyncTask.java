/*
 * Runnable that starts a new PrepareNextCardTask with an empty argument array.
 */
package com.pelvevio.ravanamooz;

class RestartSyncTask implements Runnable
{
	@Override
	public void run()
	{
		new PrepareNextCardTask().execute(new String[0]);
	}
}
