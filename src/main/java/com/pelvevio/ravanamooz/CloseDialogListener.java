/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.pelvevio.ravanamooz;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
