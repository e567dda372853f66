package tv.sliver.android.features.settings.changepassword;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;

/**
 * Binds the five view fields by id, then attaches the save click listener. Each description string
 * names the field or method the view is for.
 */
public class SettingsChangePasswordActivity$$ViewBinder<T extends SettingsChangePasswordActivity> implements c_2<T> {
  @Override public Unbinder a(final b_2 finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
    view = finder.a(source, R.id.old_password_wrapper, "field 'oldPasswordWrapper'");
    target.oldPasswordWrapper = finder.a(view, R.id.old_password_wrapper, "field 'oldPasswordWrapper'");
    view = finder.a(source, R.id.new_password_wrapper, "field 'newPasswordWrapper'");
    target.newPasswordWrapper = finder.a(view, R.id.new_password_wrapper, "field 'newPasswordWrapper'");
    view = finder.a(source, R.id.confirm_password_wrapper, "field 'confirmPasswordWrapper'");
    target.confirmPasswordWrapper = finder.a(view, R.id.confirm_password_wrapper, "field 'confirmPasswordWrapper'");
    view = finder.a(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.a(view, R.id.progress, "field 'progressBar'");
    View view1;
    // The save button has no field in the activity. Its view is kept only in the unbinder.
    view1 = finder.a(source, R.id.save_button, "method 'onSaveButtonClicked'");
    unbinder.saveButton = view1;
    // Every click is forwarded to onSaveButtonClicked, which does all the validation.
    view1.setOnClickListener(new a_2() {
      @Override public void a(View p0) {
        target.onSaveButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingsChangePasswordActivity> implements Unbinder {
    private T target;

    View saveButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }
  }
}
