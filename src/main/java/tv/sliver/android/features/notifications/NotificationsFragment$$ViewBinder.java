/*
 * Wires a NotificationsFragment to its layout. bind looks up the swipe-refresh layout, progress
 * bar and unread-notifications text by id and stores them in the fragment's fields. It also
 * attaches a debounced click handler to the text that calls onUnreadBarClicked. The returned
 * InnerUnbinder keeps the clicked view so that unbind can detach that handler later, and unbind
 * may run only once per bind.
 */
package tv.sliver.android.features.notifications;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class NotificationsFragment$$ViewBinder<T extends NotificationsFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {

    // Created before the lookups so the clicked view can be recorded on it further down.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'"), R.id.swipe_refresh, "field 'refreshLayout'");
    target.progress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    // The view is held as a plain View as well as cast, because both the click listener and the
    // unbinder work with the untyped view.
    View view = (View) finder.findRequiredView(source, R.id.unread_notifications_text, "field 'unreadNotificationsText' and method 'onUnreadBarClicked'");
    target.unreadNotificationsText = (TextView) finder.castView(view, R.id.unread_notifications_text, "field 'unreadNotificationsText'");
    unbinder.unreadNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onUnreadBarClicked();
      }
    });

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotificationsFragment> implements Unbinder {

    private T target;

    View unreadNotificationsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call finds target already cleared and throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unreadNotificationsView.setOnClickListener(null);
      unreadNotificationsView = null;
      target = null;
    }

  }
}
