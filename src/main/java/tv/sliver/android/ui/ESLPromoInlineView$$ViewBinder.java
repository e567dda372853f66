/*
 * Assigns the four button fields of an ESLPromoInlineView by looking up each required id in
 * source, and returns an unbinder for the target. All four fields are plain Views, so each found
 * view is stored without a cast, and a missing id fails the bind, naming the field in the error.
 * The unbinder only drops its target reference, and a second unbind throws.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ESLPromoInlineView$$ViewBinder<T extends ESLPromoInlineView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                                         Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gearvr_button, "field 'gearVRButton'");
    target.gearVRButton = view;
    view = finder.findRequiredView(source, R.id.twitter_button, "field 'twitterButton'");
    target.twitterButton = view;
    view = finder.findRequiredView(source, R.id.facebook_button, "field 'facebookButton'");
    target.facebookButton = view;
    view = finder.findRequiredView(source, R.id.youtube_button, "field 'youtubeButton'");
    target.youtubeButton = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ESLPromoInlineView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target here means unbind already ran once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
