/*
 * Binds the four child views of a LiveThumbnailView to its fields. The binding uses the ids
 * thumbnail, thumbnail_first_text, thumbnail_second_text and back_arrow. The returned unbinder
 * only guards against a second unbind call.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class LiveThumbnailView$$ViewBinder<T extends LiveThumbnailView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, the bind fails
    // before the unbinder is handed out.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.thumbnail_first_text, "field 'firstText'");
    target.firstText = (TextView) finder.castView(view, R.id.thumbnail_first_text, "field 'firstText'");
    view = finder.findRequiredView(source, R.id.thumbnail_second_text, "field 'secondText'");
    target.secondText = (TextView) finder.castView(view, R.id.thumbnail_second_text, "field 'secondText'");
    // backArrow is declared as a plain View, so it is assigned directly without a cast.
    target.backArrow = finder.findRequiredView(source, R.id.back_arrow, "field 'backArrow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LiveThumbnailView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Unbinding twice throws. Unbinding clears only this holder's reference and leaves the
      // target's view fields set.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
