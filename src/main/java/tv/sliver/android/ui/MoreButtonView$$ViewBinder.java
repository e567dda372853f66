package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;

/**
 * Binds moreButton as a plain View by R.id.more_button, so no cast is needed.
 */
public class MoreButtonView$$ViewBinder<T extends MoreButtonView> implements c_2<T> {
  @Override
  public Unbinder a(final b_2 finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.moreButton = finder.a(source, R.id.more_button, "field 'moreButton'");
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
  }
}
