/*
 * Builds the list rows from a leaderboard response. It adds a header for the current season, or
 * for the previous one if there is no current season, then one row per ranking, then a footer.
 */
package tv.sliver.android.features.leaderboard

import io.reactivex.functions.Function
import tv.sliver.android.models.leaderboard.LeaderboardWrapper

class LeaderboardMapper(
  private val rolesDistribution: Pair<Int, Int>,
  private val model: LeaderboardViewModel
) : Function<LeaderboardWrapper, ArrayList<Any>> {

  override fun apply(it: LeaderboardWrapper): ArrayList<Any> {

    val recycler = ArrayList<Any>()

    // With neither season present, the throw reaches the subscriber's error handler, which shows
    // the error row.
    val currentSeason = when {
      it.stats.currentSeason != null -> it.stats.currentSeason!!
      it.stats.previousSeason != null -> it.stats.previousSeason!!
      else -> throw IllegalArgumentException("No season available")
    }

    recycler.add(RecyclerItemLeaderboardHeader(currentSeason.season, currentSeason.finish.value))

    for (ranking in currentSeason.rankings) {
      // Example with a pair of (3, 10): rank 2 gets role 1, rank 7 gets role 2, and rank 12 keeps
      // whatever role it had. A null rank throws.
      if (ranking.rank!! <= rolesDistribution.first) {
        ranking.role = 1
      } else if (ranking.rank!! <= rolesDistribution.second) {
        ranking.role = 2
      }

      recycler.add(
          RecyclerItemLeaderboardRanking(
              ranking,
              model.userPreferences.getUserId() == ranking.userId
          )
      )
    }

    recycler.add(RecyclerItemLeaderboardFooter())

    return recycler
  }
}
