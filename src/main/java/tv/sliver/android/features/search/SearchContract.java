package tv.sliver.android.features.search;

import java.util.ArrayList;

import tv.sliver.android.models.Game;

/**
 * This specifies the contract between the search view and the presenter
 */
public class SearchContract {

  /**
   * Implemented by the search screen; the presenter passes data and navigation requests to it
   * through these calls.
   */
  public interface View {
    void setFeaturedGames(ArrayList<Game> games);
    void setPopularTags(ArrayList<String> tags);
    void openSearch(String query);
    void openGame(Game game);
    /**
     * The int is a code from the presenter: 0 when loading featured games fails, 1 when loading
     * popular tags fails.
     */
    void showError(int error);
  }

  public interface UserActionsListener {
    void getFeaturedGames();
  }

}
