/*
 * Holds one user's leaderboard entry with XP, rank, identity and a mutable role.
 */
package tv.sliver.android.models.leaderboard

data class LeaderboardRanking(val xp: Int,
                              val rank: Int,
                              val avatarUrl: String,
                              val userId: String,
                              val username: String,
                              var role: Int = -1) {
    /**
     * Role codes for role; the default -1 matches neither.
     */
    companion object {
        const val ROLE_PRESTIGE = 1
        const val ROLE_PARTNER = 2
    }
}
