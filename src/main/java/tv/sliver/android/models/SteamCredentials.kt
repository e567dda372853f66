package tv.sliver.android.models

/**
 * Steam OpenID result: the Steam id and the returned query string that proves it.
 */
data class SteamCredentials(val steamId: String, val steamUrl: String)
