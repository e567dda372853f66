/*
 * Assigns the given LeaderboardViewModel to a LeaderboardFragment's leaderboardViewModel field,
 * with no null check.
 */
package tv.sliver.android.features.leaderboard;

public final class LeaderboardFragment_MembersInjector {
  public static void injectViewModel(LeaderboardFragment instance,
      LeaderboardViewModel viewModel) {
    instance.leaderboardViewModel = viewModel;
  }
}
