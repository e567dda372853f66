/*
 * Declares the view handles and two bindable variables (a SliverGame and a SearchViewModel) for a
 * game search result row built from item_game_search_result. The subclass
 * ItemGameSearchResultBindingImpl locates the three views, passes them in, and implements the
 * setters that schedule a rebind. The static inflate methods create the row.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.R;
import tv.sliver.android.features.search.SearchViewModel;
import tv.sliver.android.models.SliverGame;

public abstract class ItemGameSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelCountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Read through getGame. Writes should go through setGame so the subclass marks the row dirty and
   * refreshes it.
   */
  @Bindable
  protected SliverGame mGame;

  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * Parameters arrive as name, thumbnail, count, which is not the order the fields are declared
   * in. Callers must pass the views in this order.
   */
  protected ItemGameSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ImageView thumbnailImage, TextView channelCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelCountText = channelCountText;
    this.nameText = nameText;
    this.thumbnailImage = thumbnailImage;
  }

  public abstract void setGame(@Nullable SliverGame game);

  @Nullable
  public SliverGame getGame() {
    return mGame;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemGameSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGameSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_game_search_result into root, attaching it only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemGameSearchResultBinding>inflateInternal(inflater, R.layout.item_game_search_result, root, attachToRoot, component);
  }
}
