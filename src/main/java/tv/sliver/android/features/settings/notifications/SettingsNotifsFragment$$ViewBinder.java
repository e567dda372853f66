/*
 * Connects a SettingsNotifsFragment to its inflated view. It finds four required views in source:
 * the likes, replies and videos switches and the progress bar. Each view is cast to its field type
 * and stored on the fragment, and the returned unbinder only clears its own reference to the
 * fragment.
 */
package tv.sliver.android.features.settings.notifications;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingsNotifsFragment$$ViewBinder<T extends SettingsNotifsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field, for the error raised when the id is missing from the
    // layout.
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.switch_likes, "field 'switchLikes'"), tv.sliver.android.R.id.switch_likes, "field 'switchLikes'");
    target.switchLikes = (SwitchCompat) view;
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.switch_replies, "field 'switchReplies'"), tv.sliver.android.R.id.switch_replies, "field 'switchReplies'");
    target.switchReplies = (SwitchCompat) view;
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.switch_videos, "field 'switchVideos'"), tv.sliver.android.R.id.switch_videos, "field 'switchVideos'");
    target.switchVideos = (SwitchCompat) view;
    view = finder.castView((View) finder.findRequiredView(source, tv.sliver.android.R.id.progress, "field 'progressBar'"), tv.sliver.android.R.id.progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsNotifsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // Throws if the bindings are already cleared, so a second unbind call fails instead of
      // passing silently.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
