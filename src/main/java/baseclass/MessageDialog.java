package baseclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short message as a Toast; safe to call from any thread.
 */
public class MessageDialog {

	public MessageDialog() {
	}

	/** Shows message; longDuration picks Toast.LENGTH_LONG over LENGTH_SHORT. */
	public static void show(final Context context, final String message, final boolean longDuration) {
		if (context == null) {
			return;
		}
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}

	/** The same as {@link #show(Context, String, boolean)}. */
	public static void showMessage(Context context, String message, boolean longDuration) {
		show(context, message, longDuration);
	}
}
