/*
 * Binds the main settings screen's views onto its activity and attaches a click handler to each
 * tappable row or button. It returns an Unbinder that removes those handlers. Four rows are both
 * fields and click targets, so they are stored on the target and in the unbinder; the six
 * action-only buttons are held by the unbinder alone. Every lookup is required, so the layout must
 * contain each id, and unbind may be called once per bind.
 */
package tv.sliver.android.features.settings.main;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class SettingsMainActivity$$ViewBinder<T extends SettingsMainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The toolbar and version label are field-only bindings; they get no listener, so the unbinder
    // does not track them.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.version_number, "field 'versionNumber'");
    target.versionNumber = finder.castView(view, R.id.version_number, "field 'versionNumber'");
    View view1;
    // The description names both the field and the method, so a missing-view failure reports every
    // binding that depends on this id.
    view1 = finder.findRequiredView(source, R.id.change_passowrd, "field 'changePasswordRow' and method 'launchChangePassword'");
    // The same view goes to the target, which passes it to the screen it launches, and to the
    // unbinder so its listener can be cleared later.
    target.changePasswordRow = view1;
    unbinder.changePasswordRow = view1;
    // Each listener captures the final target, which is why bind's parameter is final; the
    // debouncing base class filters rapid repeat taps before doClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchChangePassword();
      }
    });
    view1 = finder.findRequiredView(source, R.id.notifications, "field 'notificationRow' and method 'launchNotificationPrefs'");
    target.notificationRow = view1;
    unbinder.notificationRow = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchNotificationPrefs();
      }
    });
    view1 = finder.findRequiredView(source, R.id.edit_profile, "field 'editProfileRow' and method 'launchEditProfile'");
    target.editProfileRow = view1;
    unbinder.editProfileRow = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchEditProfile();
      }
    });
    view1 = finder.findRequiredView(source, R.id.change_favorite_games, "field 'changeFavGamesRow' and method 'launchChangeFavoriteGame'");
    target.changeFavGamesRow = view1;
    unbinder.changeFavGamesRow = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchChangeFavoriteGame();
      }
    });
    // From here on the views are click targets only: the activity has no field for them, so only
    // the unbinder keeps a reference.
    view1 = finder.findRequiredView(source, R.id.log_out, "method 'logout'");
    unbinder.logoutButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view1 = finder.findRequiredView(source, R.id.terms_of_service, "method 'showTermsOfService'");
    unbinder.termsButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTermsOfService();
      }
    });
    view1 = finder.findRequiredView(source, R.id.privacy_policy, "method 'showPrivacyPolicy'");
    unbinder.privacyButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view1 = finder.findRequiredView(source, R.id.feedback, "method 'showFeedbacksPage'");
    unbinder.feedbackButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFeedbacksPage();
      }
    });
    view1 = finder.findRequiredView(source, R.id.about_sliver, "method 'showSliverWebsite'");
    unbinder.aboutButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSliverWebsite();
      }
    });
    view1 = finder.findRequiredView(source, R.id.help, "method 'showHelp'");
    unbinder.helpButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showHelp();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Tracks the ten views that carry click listeners plus the target; a null target doubles as the
   * already-unbound marker.
   */
  protected static class InnerUnbinder<T extends SettingsMainActivity> implements Unbinder {
    private T target;

    View changePasswordRow;
    View notificationRow;
    View editProfileRow;
    View changeFavGamesRow;
    View logoutButton;
    View termsButton;
    View privacyButton;
    View feedbackButton;
    View aboutButton;
    View helpButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind fails here before any of the views nulled below is dereferenced.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      // Each listener is removed before its reference is dropped, so no view keeps the activity
      // reachable through an anonymous callback; the fields on the target itself stay set.
      changePasswordRow.setOnClickListener(null);
      changePasswordRow = null;
      notificationRow.setOnClickListener(null);
      notificationRow = null;
      editProfileRow.setOnClickListener(null);
      editProfileRow = null;
      changeFavGamesRow.setOnClickListener(null);
      changeFavGamesRow = null;
      logoutButton.setOnClickListener(null);
      logoutButton = null;
      termsButton.setOnClickListener(null);
      termsButton = null;
      privacyButton.setOnClickListener(null);
      privacyButton = null;
      feedbackButton.setOnClickListener(null);
      feedbackButton = null;
      aboutButton.setOnClickListener(null);
      aboutButton = null;
      helpButton.setOnClickListener(null);
      helpButton = null;
      // Clearing the target last marks this unbinder as spent for the check at the top.
      target = null;
    }

  }
}
