/*
 * Looks up each view of the actions bar in the given source by resource id and stores it in the
 * matching field of the target. Every lookup is required, so a missing or mistyped view makes
 * binding fail. bind creates the unbinder first, fills the eight fields in turn and then returns
 * it. The unbinder holds only the target reference and can clear it once.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class VideoActionsBarView$$ViewBinder<T extends VideoActionsBarView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.like_count, "field 'likeCount'"), R.id.like_count, "field 'likeCount'");
    target.likeCount = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'"), R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (ImageView) view;
    // The share field is a plain View, so the found view is assigned directly without the castView
    // step that the TextView and ImageView fields go through.
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.comments, "field 'comments'"), R.id.comments, "field 'comments'");
    target.comments = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.infos, "field 'infos'"), R.id.infos, "field 'infos'");
    target.infos = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.viewers, "field 'viewers'"), R.id.viewers, "field 'viewers'");
    target.viewers = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.likes, "field 'likes'"), R.id.likes, "field 'likes'");
    target.likes = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.views, "field 'views'"), R.id.views, "field 'views'");
    target.views = (TextView) view;
    return unbinder;
  }

  /**
   * This is a protected hook so a subclass can supply its own unbinder, and bind calls it before
   * any lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoActionsBarView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call finds target already null and throws, so each unbinder can be released only
      // once. Only this reference is dropped; the view fields on the target stay assigned.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
