/*
 * Empty marker object that tells the adapter to draw the footer row.
 */
package tv.sliver.android.features.leaderboard

class RecyclerItemLeaderboardFooter
