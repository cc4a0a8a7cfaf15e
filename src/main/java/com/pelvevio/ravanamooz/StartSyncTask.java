/*
 * Runnable that runs a fresh PrepareNextCardTask with no string arguments.
 */
package com.pelvevio.ravanamooz;

class StartSyncTask implements Runnable
{
	@Override
	public void run()
	{
		new PrepareNextCardTask().execute(new String[0]);
	}
}
