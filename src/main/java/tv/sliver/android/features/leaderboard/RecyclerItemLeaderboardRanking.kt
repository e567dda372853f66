/*
 * Wraps one ranking together with whether its user id matches the stored user id, as the mapper
 * builds it. Two items are equal only when both fields are equal.
 */
package tv.sliver.android.features.leaderboard

import tv.sliver.android.models.leaderboard.LeaderboardRanking

class RecyclerItemLeaderboardRanking(
  private val ranking: LeaderboardRanking,
  private val isCurrentUser: Boolean
) {

  fun getRanking(): LeaderboardRanking {
    return ranking
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecyclerItemLeaderboardRanking) return false

    if (ranking != other.ranking) return false
    if (isCurrentUser != other.isCurrentUser) return false

    return true
  }

  override fun hashCode(): Int {
    var result = ranking.hashCode()
    // Example: a ranking hash of 5 for the current user gives 31*5+1 = 156, and 155 otherwise.
    result = 31 * result + if (isCurrentUser) 1 else 0
    return result
  }

  override fun toString(): String {
    return "RecyclerItemLeaderboardRanking(ranking=$ranking, isCurrentUser=$isCurrentUser)"
  }
}
