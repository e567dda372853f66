/*
 * Pairs the previous and current seasons; either may be null.
 */
package tv.sliver.android.models.leaderboard

data class LeaderboardStats(val previousSeason: LeaderboardSeason?,
                            val currentSeason: LeaderboardSeason?)
