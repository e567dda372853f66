/*
 * Fills the seven view fields of a CommentView by looking up each id in the given source, casting
 * it to the field's type, and returns an unbinder for the target. Each lookup is required, so a
 * layout lacking any of these ids fails the bind at that id, and the quoted field name is the text
 * used to name it in the error. The unbinder holds only the target reference; unbind clears it and
 * a second call throws.
 */
package tv.sliver.android.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class CommentView$$ViewBinder<T extends CommentView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                                         Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.comment_avatar, "field 'commentAvatar'");
    target.commentAvatar = finder.castView(view, R.id.comment_avatar, "field 'commentAvatar'");
    view = finder.findRequiredView(source, R.id.comment_name, "field 'commentName'");
    target.commentName = finder.castView(view, R.id.comment_name, "field 'commentName'");
    view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
    target.commentTime = finder.castView(view, R.id.comment_time, "field 'commentTime'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.comment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.comment_reply, "field 'commentReply'");
    // commentReply is declared as a plain View, so the found view is stored without a cast.
    target.commentReply = view;
    view = finder.findRequiredView(source, R.id.comment_like_count, "field 'commentLikesCount'");
    target.commentLikesCount = finder.castView(view, R.id.comment_like_count, "field 'commentLikesCount'");
    view = finder.findRequiredView(source, R.id.comment_like_image, "field 'commentLikeImage'");
    target.commentLikeImage = finder.castView(view, R.id.comment_like_image, "field 'commentLikeImage'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder for the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommentView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target here means unbind already ran once for this binding.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }
  }
}
