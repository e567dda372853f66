/*
 * Groups one numbered season's start and finish dates with its rankings.
 */
package tv.sliver.android.models.leaderboard

data class LeaderboardSeason(val start: LeaderboardDate,
                             val finish: LeaderboardDate,
                             val season: Int,
                             val rankings: List<LeaderboardRanking>)
