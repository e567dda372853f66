/*
 * Binds the title, description and read-more text views of the target by resource id, each
 * required to exist and to be a TextView. It returns an unbinder that holds the target until
 * unbind is called once.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class VideoInfosView$$ViewBinder<T extends VideoInfosView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.video_title, "field 'videoTitle'"), R.id.video_title, "field 'videoTitle'");
    target.videoTitle = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.video_description, "field 'videoDescription'"), R.id.video_description, "field 'videoDescription'");
    target.videoDescription = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.read_more, "field 'readMore'"), R.id.read_more, "field 'readMore'");
    target.readMore = (TextView) view;
    return unbinder;
  }

  /**
   * A protected hook so a subclass can supply its own unbinder; bind calls it before the lookups.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoInfosView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Calling unbind twice throws, because the first call already nulled the reference; the
      // target's fields are left as they are.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
