/*
 * Binds the welcome-choices fragment's views through a Finder. It casts the terms and login text
 * views into the fragment's fields. It attaches debounced click listeners to four views that call
 * the fragment's login, Facebook signup, email signup and guest methods. The returned
 * InnerUnbinder keeps those four views so unbind can detach their listeners, and it can be used
 * only once.
 */
package tv.sliver.android.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ChoicesFragment$$ViewBinder<T extends ChoicesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the source. The quoted description names
    // the field or method it was meant for, for that error.
    view = finder.findRequiredView(source, R.id.welcome_terms_message, "field 'termsText'");
    target.termsText = finder.castView(view, R.id.welcome_terms_message, "field 'termsText'");
    // The login view is both a field and a click target. It is cast into the fragment field and
    // also remembered in the unbinder so its listener can be cleared.
    view = finder.findRequiredView(source, R.id.login, "field 'loginText' and method 'login'");
    target.loginText = finder.castView(view, R.id.login, "field 'loginText'");
    unbinder.loginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the
    // fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    // Views bound only for a click method are not stored on the fragment. The unbinder holds the
    // only reference needed to clear their listeners.
    view = finder.findRequiredView(source, R.id.signup_fb, "method 'signupFb'");
    unbinder.signupFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.signupFb();
      }
    });
    view = finder.findRequiredView(source, R.id.signup_email, "method 'signupEmail'");
    unbinder.signupEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.signupEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.continue_guest, "method 'continueGuest'");
    unbinder.continueGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.continueGuest();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChoicesFragment> implements Unbinder {
    private T target;

    View loginView;

    View signupFbView;

    View signupEmailView;

    View continueGuestView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // target doubles as the bound flag and is nulled last. A second unbind therefore throws here
      // instead of touching views that are already nulled.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      loginView.setOnClickListener(null);
      loginView = null;
      signupFbView.setOnClickListener(null);
      signupFbView = null;
      signupEmailView.setOnClickListener(null);
      signupEmailView = null;
      continueGuestView.setOnClickListener(null);
      continueGuestView = null;
      target = null;
    }

  }
}
