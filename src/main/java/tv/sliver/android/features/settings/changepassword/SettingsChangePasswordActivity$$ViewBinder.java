/*
 * Binds the change-password screen's views onto its activity and wires the save button to the
 * activity's save handler. It returns an Unbinder that later detaches that click listener. bind
 * looks up each required view in the source, casts it to the field's type and assigns it to the
 * target. The save button is kept only inside the unbinder, because the target needs a click
 * callback for it but no field. unbind may run once per bind.
 */
package tv.sliver.android.features.settings.changepassword;

import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class SettingsChangePasswordActivity$$ViewBinder<T extends SettingsChangePasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.old_password_wrapper, "field 'oldPasswordWrapper'");
    target.oldPasswordWrapper = finder.castView(view, R.id.old_password_wrapper, "field 'oldPasswordWrapper'");
    view = finder.findRequiredView(source, R.id.new_password_wrapper, "field 'newPasswordWrapper'");
    target.newPasswordWrapper = finder.castView(view, R.id.new_password_wrapper, "field 'newPasswordWrapper'");
    view = finder.findRequiredView(source, R.id.confirm_password_wrapper, "field 'confirmPasswordWrapper'");
    target.confirmPasswordWrapper = finder.castView(view, R.id.confirm_password_wrapper, "field 'confirmPasswordWrapper'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    View view1;
    view1 = finder.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    unbinder.saveButton = view1;
    // The debouncing base class filters rapid repeat taps before doClick reaches the activity's
    // handler.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory: bind fills in whatever unbinder this returns, so a subclass binder can
   * return an InnerUnbinder subclass that tracks more views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the one view that carries a listener so both can be released; the fields
   * bound onto the target itself are left as they are by unbind.
   */
  protected static class InnerUnbinder<T extends SettingsChangePasswordActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target marks a finished unbind, so a second call fails here instead of
      // dereferencing the already-nulled save button.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      // Removing the listener drops the anonymous callback, which captures the activity, so the
      // view no longer references the activity through it.
      saveButton.setOnClickListener(null);
      saveButton = null;
      target = null;
    }

  }
}
