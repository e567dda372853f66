/*
 * Wraps a leaderboard date as a single raw string value.
 */
package tv.sliver.android.models.leaderboard

data class LeaderboardDate(val value: String)
