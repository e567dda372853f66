/*
 * Binds the name text, avatar image and subscriber text of a UserView by resource id, casting each
 * view to its field type. It returns an unbinder that can be cleared only once.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class UserView$$ViewBinder<T extends tv.sliver.android.ui.UserView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout missing any of the three ids fails with that field
    // named in the error.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.subscribers, "field 'subscribers'");
    target.subscribers = finder.castView(view, R.id.subscribers, "field 'subscribers'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.ui.UserView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Repeat unbinds throw. Unbinding drops only the target reference and leaves the bound
      // fields as they are.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
