package tv.sliver.android.features.commentdetails;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;
import tv.sliver.android.ui.PostCommentView;

/**
 * Each of the four views is found by id and assigned to a package-private field of
 * CommentDetailsFragment. Every id must exist in fragment_comment_details.
 */
public class CommentDetailsFragment$$ViewBinder<T extends CommentDetailsFragment> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.a(view, R.id.progress, "field 'progressBar'");
    view = finder.a(source, R.id.comment_recycler, "field 'commentRecycler'");
    target.commentRecycler = finder.a(view, R.id.comment_recycler, "field 'commentRecycler'");
    view = finder.a(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.a(view, R.id.post_comment_view, "field 'postCommentView'");
    view = finder.a(source, R.id.keyboard_open_overlay, "field 'keyboardOpenOverlay'");
    // keyboardOpenOverlay is declared as a plain View, so the view found is assigned as it is,
    // with no second lookup.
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
  }
}
