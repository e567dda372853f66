/*
 * Ties a leaderboard's stats to the string id it belongs to.
 */
package tv.sliver.android.models.leaderboard

data class LeaderboardWrapper(val id: String, val stats: LeaderboardStats)
