/*
 * Declares the view handles and two bindable variables for a row built from the
 * item_giveaway_available layout: a ChannelInfoAdapter.Listener and a streamer User. The setters
 * are abstract, and an implementing class supplies the logic that binds them to the views. The
 * static inflate methods create the row from that layout.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;
import tv.sliver.android.models.User;

public abstract class ItemGiveawayAvailableBinding extends ViewDataBinding {
  /**
   * Typed as a plain View rather than a specific widget, unlike the two text fields.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView nameText;

  /**
   * Read through getListener. Writes should go through setListener so that the implementing class
   * can refresh the row.
   */
  @Bindable
  protected ChannelInfoAdapter.Listener mListener;

  /**
   * The User whose details the row shows. Set it through setStreamer rather than assigning the
   * field directly.
   */
  @Bindable
  protected User mStreamer;

  /**
   * Views arrive as content, amount, name. _localFieldCount is the number of observable fields the
   * binding tracks.
   */
  protected ItemGiveawayAvailableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, TextView amountText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.amountText = amountText;
    this.nameText = nameText;
  }

  public abstract void setListener(@Nullable ChannelInfoAdapter.Listener listener);

  @Nullable
  public ChannelInfoAdapter.Listener getListener() {
    return mListener;
  }

  public abstract void setStreamer(@Nullable User streamer);

  @Nullable
  public User getStreamer() {
    return mStreamer;
  }

  @NonNull
  public static ItemGiveawayAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGiveawayAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_giveaway_available into root, attaching it only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemGiveawayAvailableBinding>inflateInternal(inflater, R.layout.item_giveaway_available, root, attachToRoot, component);
  }
}
