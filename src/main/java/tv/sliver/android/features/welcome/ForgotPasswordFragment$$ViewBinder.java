/*
 * Binds the forgot-password fragment's email wrapper, container and progress bar into its fields.
 * It wires a debounced click on the send-email view to onSendEmailClick. The returned unbinder
 * clears only that click listener and can be used once; the field references on the fragment stay
 * set.
 */
package tv.sliver.android.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ForgotPasswordFragment$$ViewBinder<T extends ForgotPasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.email_wrapper, "field 'emailWrapper'");
    target.emailWrapper = finder.castView(view, R.id.email_wrapper, "field 'emailWrapper'");
    view = finder.findRequiredView(source, R.id.forgot_password_container, "field 'forgotPasswordContainer'");
    // The container is stored as a plain View, so no castView step is needed.
    target.forgotPasswordContainer = view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    // The send-email view is used only for its click, so only the unbinder keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.send_email, "method 'onSendEmailClick'");
    unbinder.sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendEmailClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgotPasswordFragment> implements Unbinder {
    private T target;

    View sendEmailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target marks an unbinder that was already used, so repeating unbind throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      sendEmailView.setOnClickListener(null);
      sendEmailView = null;
      target = null;
    }

  }
}
