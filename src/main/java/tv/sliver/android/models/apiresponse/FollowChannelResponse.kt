/*
 * Carries the result of a follow request; only timestamp and following cannot be null.
 */
package tv.sliver.android.models.apiresponse

class FollowChannelResponse(val type: String?, val channelId: String?, val userId: String?,
                            val timestamp: Long, val following: Boolean, val id: String?)
