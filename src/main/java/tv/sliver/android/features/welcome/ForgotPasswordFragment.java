/*
 * Collects an email for a password reset, checks it locally, and hands valid addresses to the
 * host's Listener while showing a progress bar. The host reports an unknown address by calling
 * onEmailNotFound, which hides the progress bar and shows an error. The Listener comes from the
 * attaching context, which must implement it, or from setListener.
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

public class ForgotPasswordFragment extends Fragment {

    public interface Listener {
        void sendPasswordReset(String email);
    }

    private Listener listener;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.email_wrapper)
    TextInputLayout emailWrapper;

    @BindView(R.id.forgot_password_container)
    View forgotPasswordContainer;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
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
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tints the indeterminate spinner white. SRC_IN keeps the drawable's shape and replaces
        // its color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        forgotPasswordContainer.setPadding(0, UIHelpers.getStatusBarHeight(getContext()), 0, 0);
    }

    @OnClick(R.id.send_email)
    void onSendEmailClick() {
        String email = emailWrapper.getEditText().getText().toString();
        // Both empty text and text that fails the platform email pattern show the invalid-email
        // error, and nothing is sent.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailWrapper.setError(getString(R.string.invalid_email));
        } else {
            // The error is cleared before sending, so an earlier error does not stay on screen
            // while the request runs.
            emailWrapper.setErrorEnabled(false);
            setProgressVisible(true);
            listener.sendPasswordReset(email);
        }
    }

    /**
     * Undoes the progress state set before sendPasswordReset and marks the email field with the
     * not-found error.
     */
    public void onEmailNotFound() {
        setProgressVisible(false);
        emailWrapper.setError(getString(R.string.email_not_found));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
