/*
 * Binds the signup fragment's email and password wrappers, container and progress bar into its
 * fields. It wires a debounced click on the signup view to onSignupClick. The InnerUnbinder clears
 * just that listener and refuses a second unbind.
 */
package tv.sliver.android.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class SignupFragment$$ViewBinder<T extends SignupFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.email_wrapper, "field 'emailWrapper'");
    target.emailWrapper = finder.castView(view, R.id.email_wrapper, "field 'emailWrapper'");
    view = finder.findRequiredView(source, R.id.password_wrapper, "field 'passwordWrapper'");
    target.passwordWrapper = finder.castView(view, R.id.password_wrapper, "field 'passwordWrapper'");
    view = finder.findRequiredView(source, R.id.signup_container, "field 'signupContainer'");
    // Stored as a plain View, so no cast is needed.
    target.signupContainer = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.signup, "method 'onSignupClick'");
    unbinder.signupView = view;
    // Debouncing keeps rapid repeat taps from running onSignupClick, and so signUp, more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSignupClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SignupFragment> implements Unbinder {
    private T target;

    View signupView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so calling it again throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      signupView.setOnClickListener(null);
      signupView = null;
      target = null;
    }

  }
}
