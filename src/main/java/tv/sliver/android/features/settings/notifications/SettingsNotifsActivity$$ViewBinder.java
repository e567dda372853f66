/*
 * Connects a SettingsNotifsActivity to its layout by finding the required toolbar view in the
 * given source, casting it and storing it in the activity's toolbar field, then returns an
 * unbinder that only drops its own reference to the activity.
 */
package tv.sliver.android.features.settings.notifications;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingsNotifsActivity$$ViewBinder<T extends SettingsNotifsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.toolbar, "field 'toolbar'"), tv.sliver.android.R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsNotifsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder can be cleared
      // only once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
