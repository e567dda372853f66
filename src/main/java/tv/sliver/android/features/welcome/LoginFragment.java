/*
 * Lets a user log in with email and password or with Facebook, and links to password reset through
 * the host. Credentials go to the host's Listener.logIn once the password passes a length check,
 * with the progress bar shown. The host reports failures through showCredentialsError, which hides
 * the progress bar and flags both fields. onViewCreated pads the layout for the status bar, tints
 * the spinner and builds the forgot-password prompt with a bold second part.
 */
package tv.sliver.android.features.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import tv.sliver.android.R;
import tv.sliver.android.utils.UIHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginFragment extends Fragment {

    public interface Listener {
        void logIn(String email, String password);

        void onForgotPassword();
    }

    private Listener listener;

    @BindView(R.id.email_wrapper)
    TextInputLayout emailWrapper;

    @BindView(R.id.password_wrapper)
    TextInputLayout passwordWrapper;

    @BindView(R.id.login_container)
    View loginContainer;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.forgot_password)
    TextView forgotPasswordTextView;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The attaching context must implement Listener; otherwise attach fails with a message
        // saying so.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Status-bar-height top padding keeps the form below the status bar.
        loginContainer.setPadding(0, UIHelpers.getStatusBarHeight(getContext()), 0, 0);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        String forgotPassword = getString(R.string.forgot_password);
        String resetIt = getString(R.string.reset_it);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(forgotPassword).append(" ").append(resetIt);
        // The bold span runs from forgotPassword.length() to the end, covering the space and
        // resetIt. For example, lengths 16 and 8 give a 25-character string spanned over [16, 25).
        builder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(),
                        "fonts/ProximaNova-Bold.ttf")),
                forgotPassword.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPasswordTextView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @OnClick(R.id.login)
    void onLoginClick() {
        String email = emailWrapper.getEditText().getText().toString();
        String password = passwordWrapper.getEditText().getText().toString();

        // Passwords under six characters get an error; a length of exactly 6 passes.
        if (password.length() < 6) {
            passwordWrapper.setError(getString(R.string.password_too_short));
        } else {
            passwordWrapper.setErrorEnabled(false);
        }

        // The email error is always cleared here and the email is not checked, so only the
        // password decides whether logIn runs.
        emailWrapper.setErrorEnabled(false);

        // isErrorEnabled reads the state set just above: setError with a message turns it on, and
        // setErrorEnabled(false) turns it off.
        if (!emailWrapper.isErrorEnabled() && !passwordWrapper.isErrorEnabled()) {
            setProgressVisible(true);
            listener.logIn(email, password);
        }
    }

    @OnClick(R.id.forgot_password)
    void onForgotPasswordClick() {
        listener.onForgotPassword();
    }

    @OnClick(R.id.login_fb)
    void signupFb() {
        // Starts the Facebook SDK login from the hosting activity, asking for public_profile and
        // email. No Listener method is called.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
    }

    void showCredentialsError() {
        setProgressVisible(false);

        if (passwordWrapper == null || emailWrapper == null) return;

        // The same invalid-credentials message goes on both fields, since the failure does not say
        // which field was wrong.
        passwordWrapper.setError(getString(R.string.invalid_credentials));
        emailWrapper.setError(getString(R.string.invalid_credentials));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
