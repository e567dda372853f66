package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;

/**
 * Fills LiveThumbnailView's bound fields from the inflated layout, looking each one up by resource
 * ID.
 */
public class LiveThumbnailView$$ViewBinder<T extends LiveThumbnailView> implements c_2<T> {
  @Override
  public Unbinder a(final b_2 finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is passed through the finder twice with the same ID before the cast. The quoted
    // text names the target field.
    view = finder.a(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) finder.a(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.a(source, R.id.thumbnail_first_text, "field 'firstText'");
    target.firstText = (TextView) finder.a(view, R.id.thumbnail_first_text, "field 'firstText'");
    view = finder.a(source, R.id.thumbnail_second_text, "field 'secondText'");
    target.secondText = (TextView) finder.a(view, R.id.thumbnail_second_text, "field 'secondText'");
    // backArrow is declared as a plain View, so it needs no cast.
    target.backArrow = finder.a(source, R.id.back_arrow, "field 'backArrow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds only the target and declares no unbind step of its own.
   */
  protected static class InnerUnbinder<T extends LiveThumbnailView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }
  }
}
