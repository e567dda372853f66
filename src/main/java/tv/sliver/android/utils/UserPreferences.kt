package tv.sliver.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton
import tv.sliver.android.models.User

@Singleton
@SuppressLint("CommitPrefEdits")
class UserPreferences @Inject constructor(context: Context) {
	companion object {
		private const val limit = 10 // number of viewed videos at which incrementVideosViewedCount reports the limit as reached
	}

	private val preferences: SharedPreferences =
			context.getSharedPreferences("SHARED_PREFERENCES_SLIVER_FILE", Context.MODE_PRIVATE)
	/**
	 * This one Editor is shared by every method, so edits staged by one call are written by
	 * whichever commit or apply runs next.
	 */
	private val editor: SharedPreferences.Editor = preferences.edit()


	/**
	 * Clears the session's preferences. The addresses of the clients (api_url, twitch_api_url,
	 * pubnub_url) belong to this build, not to the session, and stay.
	 */
	fun clear() {
		val addresses = listOf("api_url", "twitch_api_url", "pubnub_url").associateWith { getString(it) }
		// The editor runs clear() before the puts, whatever their order.
		editor.clear()
		addresses.forEach { (name, value) -> editor.putString(name, value) }
		editor.apply()
	}

	/* Gets the boolean given given the valueName */
	fun getBoolean(valueName: String, defaultValue: Boolean = false): Boolean {
		return preferences.getBoolean(valueName, defaultValue)
	}

	/* Gets the integer given given the valueName */
	fun getInt(valueName: String, defaultValue: Int = 0): Int {
		return preferences.getInt(valueName, defaultValue)
	}

	/* Gets the string given given the valueName */
	fun getString(valueName: String): String? {
		return preferences.getString(valueName, null)
	}

	/* increments the viewed videos count and returns whether it was exactly at the limit */
	fun incrementVideosViewedCount(): Boolean {
		val count = preferences.getInt("videos_viewed_count", 0)

		var reachedMax = false

		// The count stops at limit + 1 and never grows past it. From 10, this call writes 11 and
		// returns true; later calls see 11, write nothing and return false. So true comes back
		// once, on the eleventh call.
		if (count <= limit) {
			editor.putInt("videos_viewed_count", count+1)
			editor.commit()
		}

		if (count == limit) reachedMax = true

		return reachedMax
	}

	/* Gets the User Id from the preferences */
	fun getUserId(): String? {
		return preferences.getString("user_id", null)
	}

	fun isLoggedOut(): Boolean {
		return preferences.getString("user_id", null) == null
	}

	/* Sets the boolean given given the valueName to the value */
	fun putBoolean(valueName: String, value: Boolean) {
		editor.putBoolean(valueName, value)
		editor.commit()
	}

	/* Sets the integer given given the valueName to the value */
	fun putInt(valueName: String, value: Int) {
		editor.putInt(valueName, value)
		editor.commit()
	}

	/* Sets the String given given the valueName to the value */
	fun putString(valueName: String, value: String?) {
		editor.putString(valueName, value)
		editor.commit()
	}

	/**
	 * gets the user object and updates the preferences
	 */
	fun saveUser(user: User?) {
		if (user == null) {
			// A null value removes the key, so isLoggedOut returns true afterwards.
			editor.putString("user_id", null)
			editor.putString("access_token", null)
			editor.putString("login method", null)
			editor.putString("push_token", null)
		}
		else {
			// push_token is kept when a user is saved; only the null branch drops it.
			editor.putString("user_id", user.id)
			editor.putString("access_token", user.accessToken)
			editor.putString("login method", user.authType)
		}
		editor.commit()
	}

}
