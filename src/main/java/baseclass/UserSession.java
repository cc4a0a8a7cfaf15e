package baseclass;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The login state, kept in private SharedPreferences.
 */
public class UserSession {

	private static final String PREFS_NAME = "UserSession";
	private static final String KEY_LOGGED_IN = "isLoggedIn";
	private static final String KEY_NAME = "name";
	private static final String KEY_EMAIL = "email";

	private final SharedPreferences prefs;

	public UserSession(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Marks the user logged in; name is the login user name (the e-mail). */
	public void saveSession(String name, String email) {
		prefs.edit()
				.putBoolean(KEY_LOGGED_IN, true)
				.putString(KEY_NAME, name)
				.putString(KEY_EMAIL, email)
				.commit();
	}

	public boolean isLoggedIn() {
		return prefs.getBoolean(KEY_LOGGED_IN, false);
	}

	/** The stored "name" and "email"; null where not set. */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_NAME, prefs.getString(KEY_NAME, null));
		user.put(KEY_EMAIL, prefs.getString(KEY_EMAIL, null));
		return user;
	}

	public void logout() {
		prefs.edit().clear().commit();
	}
}
