/*
 * Binds the login fragment's two input wrappers, container, progress bar and forgot-password text
 * into its fields. It attaches debounced click listeners that call onForgotPasswordClick,
 * onLoginClick and signupFb. The InnerUnbinder remembers the three clicked views so it can clear
 * their listeners, and a second unbind throws.
 */
package tv.sliver.android.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.email_wrapper, "field 'emailWrapper'");
    target.emailWrapper = finder.castView(view, R.id.email_wrapper, "field 'emailWrapper'");
    view = finder.findRequiredView(source, R.id.password_wrapper, "field 'passwordWrapper'");
    target.passwordWrapper = finder.castView(view, R.id.password_wrapper, "field 'passwordWrapper'");
    view = finder.findRequiredView(source, R.id.login_container, "field 'loginContainer'");
    // The container is assigned as a plain View, without a cast.
    target.loginContainer = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // One lookup serves both the field and the click handler, which is why the error description
    // names both.
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'forgotPasswordTextView' and method 'onForgotPasswordClick'");
    target.forgotPasswordTextView = finder.castView(view, R.id.forgot_password, "field 'forgotPasswordTextView'");
    unbinder.forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onForgotPasswordClick();
      }
    });
    // The login button is used only for its click, so the fragment has no field for it.
    view = finder.findRequiredView(source, R.id.login, "method 'onLoginClick'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLoginClick();
      }
    });
    // The Facebook view is used only for its click, so the unbinder holds the only reference to
    // it.
    view = finder.findRequiredView(source, R.id.login_fb, "method 'signupFb'");
    unbinder.loginFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.signupFb();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    View forgotPasswordView;

    View loginView;

    View loginFbView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target is nulled last and acts as the already-unbound marker.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      forgotPasswordView.setOnClickListener(null);
      forgotPasswordView = null;
      loginView.setOnClickListener(null);
      loginView = null;
      loginFbView.setOnClickListener(null);
      loginFbView = null;
      target = null;
    }

  }
}
