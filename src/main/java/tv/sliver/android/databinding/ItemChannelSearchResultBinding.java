/*
 * Declares the view handles and the two bindable variables (a Channel and a SearchViewModel) for a
 * channel search result row built from the item_channel_search_result layout. The subclass
 * ItemChannelSearchResultBindingImpl locates the four views, passes them to the constructor, and
 * implements the abstract setters that schedule a rebind. The static inflate methods are the entry
 * points callers use to create a row.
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
import tv.sliver.android.models.game.Channel;

public abstract class ItemChannelSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView channelDetailsText;

  @NonNull
  public final TextView channelStatusText;

  @NonNull
  public final TextView usernameText;

  /**
   * Read through getChannel. Writes should go through setChannel, which in the subclass also marks
   * the row dirty and requests a rebind. Assigning the field directly would not refresh the views.
   */
  @Bindable
  protected Channel mChannel;

  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * Receives views already located in the inflated layout. _localFieldCount is the number of
   * observable fields the binding tracks, which the subclass passes as 0.
   */
  protected ItemChannelSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView channelDetailsText, TextView channelStatusText,
      TextView usernameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.channelDetailsText = channelDetailsText;
    this.channelStatusText = channelStatusText;
    this.usernameText = usernameText;
  }

  public abstract void setChannel(@Nullable Channel channel);

  @Nullable
  public Channel getChannel() {
    return mChannel;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the app-wide default binding component and delegates to the four-argument overload.
   */
  @NonNull
  public static ItemChannelSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChannelSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_channel_search_result into root (attached only when
    // attachToRoot is true) and returns the binding object created for that layout.
    return ViewDataBinding.<ItemChannelSearchResultBinding>inflateInternal(inflater, R.layout.item_channel_search_result, root, attachToRoot, component);
  }
}
