/*
 * Binds the single title field of a LiveCategoryView by looking up its required id in source and
 * casting it to the field's type, then returns an unbinder for the target. A missing id or wrong
 * view type fails the bind, naming the field; unbind clears only the target reference and throws
 * if called twice.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class LiveCategoryView$$ViewBinder<T extends LiveCategoryView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                                         Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LiveCategoryView> implements Unbinder {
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
