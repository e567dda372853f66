/*
 * Binds the title TextView and icon ImageView of a NoResultView to their fields. Each view is
 * found by id, no_result_title or no_result_icon, and cast, with the field name used in any
 * failure message. The returned unbinder only remembers the target and throws if unbind is called
 * a second time.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class NoResultView$$ViewBinder<T extends NoResultView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is created first but returned only after both lookups succeed.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.no_result_title, "field 'noResultTitle'");
    target.noResultTitle = (TextView) finder.castView(view, R.id.no_result_title, "field 'noResultTitle'");
    view = finder.findRequiredView(source, R.id.no_result_icon, "field 'noResultIcon'");
    // noResultIcon must be an ImageView in the layout or the cast fails.
    target.noResultIcon = (ImageView) finder.castView(view, R.id.no_result_icon, "field 'noResultIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NoResultView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Throws on a second unbind. The target's fields are left as they are.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
