/*
 * Wraps StreamerRolesConfig as the only field of getStreamerRoleConfig's response body.
 */
package tv.sliver.android.models.streamerroleconfig

class StreamerRolesConfigWrapper(
    val streamerRolesConfig: StreamerRolesConfig
)
