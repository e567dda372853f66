/*
 * Binds the five child views of a LiveView to its fields: author, title, likes_count,
 * video_preview_image and video_duration. Each view is looked up as required and cast to its
 * declared type. The returned unbinder only records the target so that a second unbind call can be
 * rejected.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class LiveView$$ViewBinder<T extends LiveView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The string passed with each id names the field. It appears in the error if the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = (TextView) finder.castView(view, R.id.author, "field 'author'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.likes_count, "field 'likesCount'");
    target.likesCount = (TextView) finder.castView(view, R.id.likes_count, "field 'likesCount'");
    view = finder.findRequiredView(source, R.id.video_preview_image, "field 'videoPreviewImage'");
    // videoPreviewImage is the only field cast to ImageView. The other four are TextViews.
    target.videoPreviewImage = (ImageView) finder.castView(view, R.id.video_preview_image, "field 'videoPreviewImage'");
    view = finder.findRequiredView(source, R.id.video_duration, "field 'videoDuration'");
    target.videoDuration = (TextView) finder.castView(view, R.id.video_duration, "field 'videoDuration'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LiveView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A repeated unbind throws. The target's bound fields are not reset to null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
