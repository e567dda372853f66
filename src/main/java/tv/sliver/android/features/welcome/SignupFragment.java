/*
 * Collects an email and password for a new account, validates both locally, and passes valid pairs
 * to the host's Listener.signUp with the progress bar shown. The host reports server-side
 * rejections through showInvalidEmail and showEmailAlreadyRegistered. The Listener is taken from
 * the attaching context, which must implement it, or set with setListener.
 */
package tv.sliver.android.features.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.sliver.android.R;
import tv.sliver.android.utils.UIHelpers;

public class SignupFragment extends Fragment {

    public interface Listener {
        void signUp(String email, String password);
    }

    private Listener listener;

    @BindView(R.id.email_wrapper)
    TextInputLayout emailWrapper;

    @BindView(R.id.password_wrapper)
    TextInputLayout passwordWrapper;

    @BindView(R.id.signup_container)
    View signupContainer;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Status-bar-height top padding keeps the form below the status bar.
        signupContainer.setPadding(0, UIHelpers.getStatusBarHeight(getContext()), 0, 0);

        // SRC_IN with white recolors the spinner while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    @OnClick(R.id.signup)
    void onSignupClick() {
        String email = emailWrapper.getEditText().getText().toString();
        String password = passwordWrapper.getEditText().getText().toString();

        // Both fields are checked on every click, so both errors can show at once. For example, an
        // empty email and a 4-character password flag both fields and block signUp.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailWrapper.setError(getString(R.string.invalid_email));
        } else {
            emailWrapper.setErrorEnabled(false);
        }

        // Six characters is the minimum; a 6-character password clears the error.
        if (password.length() < 6) {
            passwordWrapper.setError(getString(R.string.password_too_short));
        } else {
            passwordWrapper.setErrorEnabled(false);
        }

        // Relies on the error states just set: setError turns a field's error on and
        // setErrorEnabled(false) turns it off.
        if (!emailWrapper.isErrorEnabled() && !passwordWrapper.isErrorEnabled()) {
            setProgressVisible(true);
            listener.signUp(email, password);
        }
    }

    /**
     * Marks the email invalid but, unlike showEmailAlreadyRegistered, leaves the progress bar as
     * it is.
     */
    void showInvalidEmail() {
        emailWrapper.setError(getString(R.string.invalid_email));
    }

    void showEmailAlreadyRegistered() {
        setProgressVisible(false);
        emailWrapper.setError(getString(R.string.email_already_registered));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * VISIBLE while a request is pending; GONE rather than INVISIBLE so the hidden bar takes no
     * layout space.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
