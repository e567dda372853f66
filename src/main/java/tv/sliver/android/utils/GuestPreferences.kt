/*
 * Keeps a guest's attribution data from incoming links, a pending redirect URI and a generated
 * guest id in one private SharedPreferences file. The save methods share a single editor created
 * with the object and commit synchronously, while the guest id is written with apply the first
 * time it is read. The readers go straight to the preferences, so values saved earlier, even in a
 * past launch, are returned until they are overwritten or removed.
 */
package tv.sliver.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import java.util.UUID
import javax.inject.Inject
import tv.sliver.android.models.UtmParams

@SuppressLint("CommitPrefEdits")
class GuestPreferences @Inject constructor(context: Context) {

    companion object {
        private const val GUEST_FILE_KEY = "SHARED_PREFERENCES_GUEST_FILE"

        private const val UTM_SOURCE = "utm_source"
        private const val UTM_CAMPAIGN = "utm_campaign"
        private const val UTM_MEDIUM = "utm_medium"
        private const val UTM_CONTENT = "utm_content"
        private const val CTA_TYPE = "st"

        private const val GUEST_ID = "guest_id"

        private const val REDIRECTION_URI = "redirect_uri"
    }

    private val prefs = context.getSharedPreferences(GUEST_FILE_KEY, Context.MODE_PRIVATE)
    /**
     * Created once and reused by every writer below.
     */
    private val editor = prefs.edit()

    /**
     * Writes all five keys every time. A parameter missing from the link is put as null, which
     * SharedPreferences treats as removal, so values from an older link never mix with a new
     * link's.
     */
    fun saveUtmParams(uri: Uri) {
        editor.apply {
            putString(UTM_SOURCE, uri.getQueryParameter(UTM_SOURCE))
            putString(UTM_CAMPAIGN, uri.getQueryParameter(UTM_CAMPAIGN))
            putString(UTM_MEDIUM, uri.getQueryParameter(UTM_MEDIUM))
            putString(UTM_CONTENT, uri.getQueryParameter(UTM_CONTENT))
            putString(CTA_TYPE, uri.getQueryParameter(CTA_TYPE))
        }.commit()
    }

    fun saveRedirection(uri: Uri) {
        editor.apply {
            putString(REDIRECTION_URI, uri.toString())
        }.commit()
    }

    fun forgetRedirection() {
        editor.remove(REDIRECTION_URI).commit()
    }

    val utmParams: UtmParams
    get() = UtmParams(
        prefs.getString(UTM_SOURCE, null),
        prefs.getString(UTM_CAMPAIGN, null),
        prefs.getString(UTM_MEDIUM, null),
        prefs.getString(UTM_CONTENT, null),
    )

    val CTAType: String?
    get() = prefs.getString(CTA_TYPE, null)


    /**
     * Generated on the first read and stored, so every later read, across launches too, returns
     * the same id. apply updates the in-memory copy at once, so a read right after this one
     * already sees the stored id.
     */
    val guestId: String
    get() {
        var cachedGuestId = prefs.getString(GUEST_ID, null)
        if (cachedGuestId == null) {
            cachedGuestId = UUID.randomUUID().toString()
            editor.putString(GUEST_ID, cachedGuestId).apply()
        }
        return cachedGuestId
    }

    val redirection: String?
    get() = prefs.getString(REDIRECTION_URI, null)
}
