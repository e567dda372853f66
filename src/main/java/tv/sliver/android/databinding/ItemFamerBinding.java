/*
 * Declares the view handles and the single bindable Famer variable for a row built from the
 * item_famer layout. The subclass ItemFamerBindingImpl locates the five views, passes them to the
 * constructor, and implements setFamer. The static inflate methods create the row.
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
import tv.sliver.android.models.game.Famer;

public abstract class ItemFamerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView usernameText;

  /**
   * Read through getFamer. Writes should go through setFamer so the subclass marks the row dirty
   * and rebinds.
   */
  @Bindable
  protected Famer mFamer;

  /**
   * Receives views already located in the inflated layout. _localFieldCount is passed as 0 by the
   * subclass.
   */
  protected ItemFamerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, ImageView badgeImage, TextView quoteText, TextView titleText,
      TextView usernameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.quoteText = quoteText;
    this.titleText = titleText;
    this.usernameText = usernameText;
  }

  public abstract void setFamer(@Nullable Famer famer);

  @Nullable
  public Famer getFamer() {
    return mFamer;
  }

  @NonNull
  public static ItemFamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFamerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_famer into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ItemFamerBinding>inflateInternal(inflater, R.layout.item_famer, root, attachToRoot, component);
  }
}
