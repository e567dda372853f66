/*
 * Binds the comment input and the post button of a PostCommentView by resource id and casts each
 * one to its field's declared type. bind must complete before PostCommentView touches either
 * field, and the returned unbinder can be cleared only once.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class PostCommentView$$ViewBinder<T extends tv.sliver.android.ui.PostCommentView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required. A layout missing either id stops binding with an error naming the
    // field, before the button is assigned.
    view = finder.findRequiredView(source, R.id.post_comment_content, "field 'postCommentContent'");
    target.postCommentContent = finder.castView(view, R.id.post_comment_content, "field 'postCommentContent'");
    view = finder.findRequiredView(source, R.id.post_comment_button, "field 'postCommentButton'");
    target.postCommentButton = finder.castView(view, R.id.post_comment_button, "field 'postCommentButton'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends tv.sliver.android.ui.PostCommentView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Throws on a second unbind; the first call nulls only this reference and leaves the view
      // fields set.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
