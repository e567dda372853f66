/*
 * Looks up each required child view of a NotificationVideoView by resource id and stores it in the
 * matching field on the target. Typed fields go through castView, while the unread indicator is
 * stored as a plain View. bind must run before the target's fields are read, and it returns an
 * unbinder that holds only the target reference. That unbinder's unbind may be called once; a
 * second call throws.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class NotificationVideoView$$ViewBinder<T extends tv.sliver.android.ui.NotificationVideoView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source hierarchy, and the quoted field
    // description is used only to name the field in that failure message.
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time_ellapsed, "field 'timeEllapsed'");
    target.timeEllapsed = finder.castView(view, R.id.time_ellapsed, "field 'timeEllapsed'");
    view = finder.findRequiredView(source, R.id.video_preview_image, "field 'videoPreviewImage'");
    target.videoPreviewImage = finder.castView(view, R.id.video_preview_image, "field 'videoPreviewImage'");
    view = finder.findRequiredView(source, R.id.video_duration, "field 'videoDuration'");
    target.videoDuration = finder.castView(view, R.id.video_duration, "field 'videoDuration'");
    view = finder.findRequiredView(source, R.id.unread_indicator, "field 'unreadIndicator'");
    // Stored with no cast, so the target's unreadIndicator field must accept a plain View.
    target.unreadIndicator = view;
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.ui.NotificationVideoView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Clearing only drops this unbinder's reference; the target's bound view fields keep their
      // values. A null target means unbind already ran, so repeat calls fail fast.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
