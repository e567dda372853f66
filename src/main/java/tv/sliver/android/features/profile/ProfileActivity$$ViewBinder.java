/*
 * Binds ProfileActivity's toolbar field to the view with id toolbar, failing with the quoted field
 * description if the layout lacks it. The returned unbinder only drops its reference to the
 * activity, and it throws IllegalStateException if unbind is called a second time.
 */
package tv.sliver.android.features.profile;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {


  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {

    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");

    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {

    private T activity;

    protected InnerUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public void unbind() {
      if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
      activity = null;
    }

  }
}
