/*
 * Holds a user's id, username and avatar URL, all non-null and read-only.
 */
package tv.sliver.android.models

class UserCamel(val id: String,
                val username: String,
                val avatarUrl: String)
