/*
 * Binds the seven child views of a NotificationCommentView to its fields. These are the comment
 * content, username, action text, avatar, like icon, elapsed-time text and unread indicator. Each
 * lookup is required and, except for the unread indicator, cast to the field's declared type. Any
 * failure names the field. The unbinder returned at the end only remembers the target and refuses
 * a second unbind.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class NotificationCommentView$$ViewBinder<T extends NotificationCommentView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The ids and field names do not always match: username binds to userName and time_ellapsed to
    // timeEllapsed.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.username, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.username, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_action, "field 'userAction'");
    target.userAction = (TextView) finder.castView(view, R.id.user_action, "field 'userAction'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    // userAvatar and likeIcon are the two ImageView fields. The other casts are to TextView.
    target.userAvatar = (ImageView) finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (ImageView) finder.castView(view, R.id.like_icon, "field 'likeIcon'");
    view = finder.findRequiredView(source, R.id.time_ellapsed, "field 'timeEllapsed'");
    target.timeEllapsed = (TextView) finder.castView(view, R.id.time_ellapsed, "field 'timeEllapsed'");
    // unreadIndicator is a plain View, so no cast is applied.
    target.unreadIndicator = finder.findRequiredView(source, R.id.unread_indicator, "field 'unreadIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotificationCommentView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind throws. The target's seven fields are not reset.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
