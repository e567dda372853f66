/*
 * Binds a SignupUsernameFragment to its inflated layout. bind puts the wrapper, container and
 * progress views into the fragment's fields and sends save-button clicks to onSaveClick. Each
 * lookup uses findRequiredView, so a missing id fails when bind runs, and castView checks the
 * view's type before it is assigned. The returned InnerUnbinder holds the target and the save
 * button, so a single unbind call can remove the click listener.
 */
package tv.sliver.android.features.welcome;

import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class SignupUsernameFragment$$ViewBinder<T extends SignupUsernameFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so the clicked view can be recorded in it below.
        SignupUsernameFragment$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // The description string only names the field in the error raised when the view is missing
        // or has the wrong type.
        target.usernameWrapper = (TextInputLayout) finder.castView((View)finder.findRequiredView(source, R.id.username_wrapper, "field \'usernameWrapper\'"), R.id.username_wrapper, "field \'usernameWrapper\'");
        target.usernameContainer = (View)finder.findRequiredView(source, R.id.username_container, "field \'usernameContainer\'");
        target.progressBar = (ProgressBar) finder.castView((View)finder.findRequiredView(source, R.id.progress, "field \'progressBar\'"), R.id.progress, "field \'progressBar\'");
        View view = (View)finder.findRequiredView(source, R.id.save_button, "method \'onSaveClick\'");
        // Kept on the unbinder so unbind can later remove this click listener.
        unbinder.view = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can supply its own unbinder.
     */
    protected SignupUsernameFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new SignupUsernameFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SignupUsernameFragment> implements Unbinder {
        private T target;
        View view;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // The first call sets target to null, so any later call throws here.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            view.setOnClickListener(null);
            view = null;
            target = null;
        }

    }
}
