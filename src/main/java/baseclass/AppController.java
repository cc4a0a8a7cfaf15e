/*
 * Exposes the Application through a static field set in onCreate (null before that), and builds
 * one shared Volley queue lazily on the first addToRequestQueue call.
 */
package baseclass;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the app-wide Volley request queue.
 */
public class AppController extends Application {

	private static AppController instance;

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

	private synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Synchronized, so two threads adding the first request still create only one queue.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}
}
