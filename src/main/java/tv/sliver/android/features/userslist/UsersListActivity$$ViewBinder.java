/*
 * Connects a UsersListActivity to its layout. The toolbar is found and cast to Toolbar, while the
 * progress view is stored as a plain View. The returned unbinder only clears its reference to the
 * activity and throws if it is cleared twice.
 */
package tv.sliver.android.features.userslist;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class UsersListActivity$$ViewBinder<T extends UsersListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.toolbar, "field 'toolbar'"), tv.sliver.android.R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    // No castView step is needed here, because the progress field is typed as View.
    view = finder.findRequiredView(source, tv.sliver.android.R.id.progress, "field 'progress'");
    target.progress = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UsersListActivity> implements Unbinder {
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
