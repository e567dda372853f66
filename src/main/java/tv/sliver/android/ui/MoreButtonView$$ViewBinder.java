/*
 * Binds the more_button child of a MoreButtonView to its moreButton field. No cast is needed
 * because the field is a plain View. The unbinder only tracks its target so that a second unbind
 * can be rejected.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class MoreButtonView$$ViewBinder<T extends MoreButtonView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Fails, naming the field, if the layout has no view with this id.
    target.moreButton = finder.findRequiredView(source, R.id.more_button, "field 'moreButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MoreButtonView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Repeated unbinding throws. moreButton itself is not cleared.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
