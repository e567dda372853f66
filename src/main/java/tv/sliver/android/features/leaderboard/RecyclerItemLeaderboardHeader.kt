/*
 * Header row data: the season number and its finish text.
 */
package tv.sliver.android.features.leaderboard

class RecyclerItemLeaderboardHeader(
  val season: Int,
  val finish: String
)
