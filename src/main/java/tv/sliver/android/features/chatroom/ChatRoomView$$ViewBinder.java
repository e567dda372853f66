package tv.sliver.android.features.chatroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;
import tv.sliver.android.ui.PostCommentView;

/**
 * Each view is looked up by id in source and assigned to a ChatRoomView field. Those fields are
 * package-private so these assignments can reach them.
 */
public class ChatRoomView$$ViewBinder<T extends ChatRoomView> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The quoted field name must match the field that receives the view.
    view = finder.a(source, R.id.chatroom_recycler, "field 'recyclerView'");
    target.recyclerView = finder.a(view, R.id.chatroom_recycler, "field 'recyclerView'");
    view = finder.a(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.a(view, R.id.post_comment_view, "field 'postCommentView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the target reference and declares nothing beyond its constructor.
   */
  protected static class InnerUnbinder<T extends ChatRoomView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }
  }
}
