/*
 * Looks up the progress bar, reply list, comment box and keyboard overlay in the given source by
 * resource id and assigns them to the fragment's fields. The lookup fails with the quoted field
 * name if one is missing or has the wrong type. The returned unbinder only clears its own target
 * reference, throwing on a second call.
 */
package tv.sliver.android.features.commentdetails;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.ui.PostCommentView;

public class CommentDetailsFragment$$ViewBinder<T extends CommentDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first but returned only after all four views are assigned; a failed
    // lookup throws before that.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.comment_recycler, "field 'commentRecycler'");
    target.commentRecycler = finder.castView(view, R.id.comment_recycler, "field 'commentRecycler'");
    view = finder.findRequiredView(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.castView(view, R.id.post_comment_view, "field 'postCommentView'");
    view = finder.findRequiredView(source, R.id.keyboard_open_overlay, "field 'keyboardOpenOverlay'");
    // The overlay field is a plain View, so the found view is assigned without castView.
    target.keyboardOpenOverlay = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CommentDetailsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
