/*
 * Holds a user's id, access token and sharing setting.
 */
package tv.sliver.android.models

data class PlayerUserPreferences(
    val userId: String?,
    val userAccessToken: String?,
    val sharingEnabled: Boolean
)
