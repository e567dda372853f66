/*
 * Binds the OK and cancel views of a RateUsView by resource id and returns an unbinder that can be
 * cleared once.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class RateUsView$$ViewBinder<T extends tv.sliver.android.ui.RateUsView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rate_us_ok, "field 'rateUsOkButton'");
    // Stored without castView because both target fields are declared as plain View.
    target.rateUsOkButton = view;
    view = finder.findRequiredView(source, R.id.rate_us_cancel, "field 'rateUsCancelButton'");
    target.rateUsCancelButton = view;
    return unbinder;
  }

  /**
   * Protected so a subclass binder can substitute its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.ui.RateUsView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws. The first one nulls only the unbinder's reference, and the view
      // fields stay bound.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
