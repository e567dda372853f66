/*
 * Turns an inflated layout's root view into its binding object, and converts between the string
 * keys the data-binding runtime uses and this app's numeric ids. A layout resource id is first
 * mapped through layoutIds to a small index from 1 to 11. That index picks one binding class, and
 * the root view's tag must match the tag string expected for that layout before the binding is
 * built. getLayoutId runs the reverse path from tag string to layout id, convertBrIdToString maps
 * BR numbers back to their names, and collectDependencies adds the library's base-adapters mapper
 * as a dependency.
 */
package tv.sliver.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.sliver.android.databinding.ItemChannelSearchResultBindingImpl;
import tv.sliver.android.databinding.ItemFamerBindingImpl;
import tv.sliver.android.databinding.ItemGameSearchResultBindingImpl;
import tv.sliver.android.databinding.ItemGiveawayAvailableBindingImpl;
import tv.sliver.android.databinding.ItemLeaderboardEntryBindingImpl;
import tv.sliver.android.databinding.ItemLeaderboardFooterBindingImpl;
import tv.sliver.android.databinding.ItemLeaderboardHeaderBindingImpl;
import tv.sliver.android.databinding.ItemLeaderboardRankingBindingImpl;
import tv.sliver.android.databinding.ItemLeaderboardTopEntryBindingImpl;
import tv.sliver.android.databinding.ItemStreamerTitleBindingImpl;
import tv.sliver.android.databinding.ItemTopDonatorsHeaderBindingImpl;

/**
 * Maps layout resources to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Layout resource id -> internal index used by the switch in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means a
    // layout this mapper does not know. Each index must match a case in getDataBinder, and the
    // capacity of 11 matches the entry count.
    layoutIds.put(R.layout.item_channel_search_result, 1);
    layoutIds.put(R.layout.item_famer, 2);
    layoutIds.put(R.layout.item_game_search_result, 3);
    layoutIds.put(R.layout.item_giveaway_available, 4);
    layoutIds.put(R.layout.item_leaderboard_entry, 5);
    layoutIds.put(R.layout.item_leaderboard_footer, 6);
    layoutIds.put(R.layout.item_leaderboard_header, 7);
    layoutIds.put(R.layout.item_leaderboard_ranking, 8);
    layoutIds.put(R.layout.item_leaderboard_top_entry, 9);
    layoutIds.put(R.layout.item_streamer_title, 10);
    layoutIds.put(R.layout.item_top_donators_header, 11);
  }

  /**
   * Returns a one-element list holding the base-adapters mapper of the data-binding library, so
   * that mapper is consulted as well; a new list is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: for R.layout.item_famer the table gives 2, and a root tag of layout/item_famer_0
   * yields an ItemFamerBindingImpl. Any other non-null tag throws IllegalArgumentException naming
   * the layout and the tag, and a null tag throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Layouts not in the table come back as 0 and fall through to return null without the tag ever
    // being read.
    if (localizedLayoutId > 0) {
      // The tag is read only for known layouts, and there a missing tag throws rather than
      // returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the whole tag string with equals, so these strings must stay identical
      // to the keys in InnerLayoutIdLookup.
      switch (localizedLayoutId) {
        case 1: {
          if ("layout/item_channel_search_result_0".equals(tag)) {
            return new ItemChannelSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_channel_search_result is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/item_famer_0".equals(tag)) {
            return new ItemFamerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_famer is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/item_game_search_result_0".equals(tag)) {
            return new ItemGameSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_game_search_result is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/item_giveaway_available_0".equals(tag)) {
            return new ItemGiveawayAvailableBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_giveaway_available is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/item_leaderboard_entry_0".equals(tag)) {
            return new ItemLeaderboardEntryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_entry is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/item_leaderboard_footer_0".equals(tag)) {
            return new ItemLeaderboardFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_footer is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/item_leaderboard_header_0".equals(tag)) {
            return new ItemLeaderboardHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_header is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/item_leaderboard_ranking_0".equals(tag)) {
            return new ItemLeaderboardRankingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_ranking is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/item_leaderboard_top_entry_0".equals(tag)) {
            return new ItemLeaderboardTopEntryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leaderboard_top_entry is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/item_streamer_title_0".equals(tag)) {
            return new ItemStreamerTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_streamer_title is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/item_top_donators_header_0".equals(tag)) {
            return new ItemTopDonatorsHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_top_donators_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside layoutIds, since every index from 1 to 11 either returns a
    // binding or throws.
    return null;
  }

  /**
   * Null or empty arrays give null. For a known layout only the first view's tag is checked, and a
   * null tag throws RuntimeException; every case that does not throw returns null, so no binding
   * is built from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Example: layout/item_famer_0 gives R.layout.item_famer, while an unknown string or null gives
   * 0, the same not-found value the layout table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys here loads InnerLayoutIdLookup and fills its map; later calls reuse
    // that map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Example: 3 gives famer, while an id outside 0 to 9 gives null, since SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the BR names by id. The ids must stay equal to the constants in BR, or
   * convertBrIdToString reports wrong names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "channel");
      sKeys.put(2, "data");
      sKeys.put(3, "famer");
      sKeys.put(4, "game");
      sKeys.put(5, "header");
      sKeys.put(6, "listener");
      sKeys.put(7, "recyclerItem");
      sKeys.put(8, "streamer");
      sKeys.put(9, "viewModel");
    }
  }

  /**
   * Maps each tag string to its layout id, the reverse of the tag checks in getDataBinder; the
   * class loads only when getLayoutId first runs.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/item_channel_search_result_0", tv.sliver.android.R.layout.item_channel_search_result);
      sKeys.put("layout/item_famer_0", tv.sliver.android.R.layout.item_famer);
      sKeys.put("layout/item_game_search_result_0", tv.sliver.android.R.layout.item_game_search_result);
      sKeys.put("layout/item_giveaway_available_0", tv.sliver.android.R.layout.item_giveaway_available);
      sKeys.put("layout/item_leaderboard_entry_0", tv.sliver.android.R.layout.item_leaderboard_entry);
      sKeys.put("layout/item_leaderboard_footer_0", tv.sliver.android.R.layout.item_leaderboard_footer);
      sKeys.put("layout/item_leaderboard_header_0", tv.sliver.android.R.layout.item_leaderboard_header);
      sKeys.put("layout/item_leaderboard_ranking_0", tv.sliver.android.R.layout.item_leaderboard_ranking);
      sKeys.put("layout/item_leaderboard_top_entry_0", tv.sliver.android.R.layout.item_leaderboard_top_entry);
      sKeys.put("layout/item_streamer_title_0", tv.sliver.android.R.layout.item_streamer_title);
      sKeys.put("layout/item_top_donators_header_0", tv.sliver.android.R.layout.item_top_donators_header);
    }
  }
}
