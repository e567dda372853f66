/*
 * Binds the single button field of an ESLPromoPopupView by looking up its required id in source,
 * storing the plain View without a cast, and returns an unbinder for the target. A missing id
 * fails the bind and names the field; unbind only clears the target reference, and calling it
 * twice throws.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ESLPromoPopupView$$ViewBinder<T extends ESLPromoPopupView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                                         Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.got_it_button, "field 'gotItButton'");
    target.gotItButton = view;
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ESLPromoPopupView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
