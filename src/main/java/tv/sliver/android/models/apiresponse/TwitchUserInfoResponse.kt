/*
 * Holds the two strings read from a Twitch user info reply.
 */
package tv.sliver.android.models.apiresponse

class TwitchUserInfoResponse(val sub: String, val picture: String)
