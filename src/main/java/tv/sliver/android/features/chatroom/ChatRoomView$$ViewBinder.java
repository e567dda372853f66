/*
 * Looks up the chat room's message list and comment box in the given source by resource id and
 * assigns them to the target's fields. If a view is missing or has the wrong type, the lookup
 * fails and the quoted field name appears in the message. The returned unbinder only holds the
 * target reference and drops it on unbind.
 */
package tv.sliver.android.features.chatroom;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.ui.PostCommentView;

public class ChatRoomView$$ViewBinder<T extends ChatRoomView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chatroom_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.chatroom_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.post_comment_view, "field 'postCommentView'");
    target.postCommentView = finder.castView(view, R.id.post_comment_view, "field 'postCommentView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChatRoomView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call fails here instead of passing silently.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
