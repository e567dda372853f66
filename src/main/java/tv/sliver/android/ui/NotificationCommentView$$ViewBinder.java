package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;

/**
 * Binds the seven fields of NotificationCommentView by resource ID, casting the widgets to their
 * declared types.
 */
public class NotificationCommentView$$ViewBinder<T extends NotificationCommentView> implements c_2<T> {
  @Override
  public Unbinder a(final b_2 finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.a(view, R.id.content, "field 'content'");
    // The userName field is bound through R.id.username, whose spelling differs from the field
    // name.
    view = finder.a(source, R.id.username, "field 'userName'");
    target.userName = (TextView) finder.a(view, R.id.username, "field 'userName'");
    view = finder.a(source, R.id.user_action, "field 'userAction'");
    target.userAction = (TextView) finder.a(view, R.id.user_action, "field 'userAction'");
    view = finder.a(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = (ImageView) finder.a(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.a(source, R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (ImageView) finder.a(view, R.id.like_icon, "field 'likeIcon'");
    view = finder.a(source, R.id.time_ellapsed, "field 'timeEllapsed'");
    target.timeEllapsed = (TextView) finder.a(view, R.id.time_ellapsed, "field 'timeEllapsed'");
    // unreadIndicator is a plain View, so it is assigned without a cast.
    target.unreadIndicator = finder.a(source, R.id.unread_indicator, "field 'unreadIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps only the target and declares no unbind work.
   */
  protected static class InnerUnbinder<T extends NotificationCommentView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }
  }
}
