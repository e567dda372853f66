/*
 * Finds the five author card views in the given source by resource id and assigns them to the
 * target's fields, failing binding when any view is absent or of the wrong type. The returned
 * unbinder keeps only the target and can release it once.
 */
package tv.sliver.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class VideoAuthorView$$ViewBinder<T extends VideoAuthorView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profile_avatar, "field 'profileAvatar'"), R.id.profile_avatar, "field 'profileAvatar'");
    target.profileAvatar = (ImageView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profile_name, "field 'profileName'"), R.id.profile_name, "field 'profileName'");
    target.profileName = (TextView) view;
    // The profile_biography id fills the field named profileDescription, and the description
    // passed to the finder uses that field name.
    view = finder.castView((View) finder.findRequiredView(source, R.id.profile_biography, "field 'profileDescription'"), R.id.profile_biography, "field 'profileDescription'");
    target.profileDescription = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profile_infos, "field 'profileInfos'"), R.id.profile_infos, "field 'profileInfos'");
    target.profileInfos = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.subscribe_button, "field 'subscribeButton'"), R.id.subscribe_button, "field 'subscribeButton'");
    target.subscribeButton = (TextView) view;
    return unbinder;
  }

  /**
   * A protected hook that lets a subclass supply its own unbinder; bind calls it before any
   * lookup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VideoAuthorView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second call throws because target is already null. Only this reference is cleared; the
      // target's view fields keep their views.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target = null;
    }

  }
}
