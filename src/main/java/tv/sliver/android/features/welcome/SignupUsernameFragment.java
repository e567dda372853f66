package tv.sliver.android.features.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.sliver.android.R;
import tv.sliver.android.utils.UIHelpers;

/**
 * Username step of signup. Keeps the last suggested username so it can be shown whether the
 * suggestion arrives before or after the view exists.
 */
public class SignupUsernameFragment extends Fragment {

    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.username_wrapper) TextInputLayout usernameWrapper;
    @BindView(R.id.username_container) View usernameContainer;

    private Listener listener;
    private String suggestedUsername;

    /**
     * Public constructor
     */
    public SignupUsernameFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment SignupUsernameFragment
     */
    public static SignupUsernameFragment newInstance() { return new SignupUsernameFragment(); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement Listener, or attaching fails with this clearer
        // ClassCastException. This replaces any listener already given through setListener.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_username, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Leave room for the status bar
        usernameContainer.setPadding(0, UIHelpers.getStatusBarHeight(getContext()), 0, 0);

        // SRC_IN keeps the spinner's shape and alpha but paints it white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Prevent special characters to be used in the username
        InputFilter usernameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One bad character rejects the whole insertion, not just that character: pasting
                // "ab-c" inserts nothing. Non-ASCII letters such as "é" still pass.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                // Null accepts the inserted text unchanged.
                return null;
            }
        };
        // Replaces every filter already on the field, including a maxLength set in XML.
        usernameWrapper.getEditText().setFilters(new InputFilter[] { usernameFilter });

        // If username was already suggested, show it again
        if (suggestedUsername != null)
            usernameWrapper.getEditText().setText(suggestedUsername);
    }

    @OnClick(R.id.save_button)
    void onSaveClick() {
        String username = usernameWrapper.getEditText().getText().toString();

        // Check if it's valid
        if (TextUtils.isEmpty(username) || username.length() < 3) {
            // An empty field or fewer than three characters (e.g. "ab") shows an error and sends
            // no request.
            usernameWrapper.setError(getString(R.string.username_too_short));
        } else {
            // The spinner stays up until showUsernameTaken or the host calls setLoading(false).
            usernameWrapper.setErrorEnabled(false);
            setLoading(true);
            listener.onUsernameChosen(username);
        }
    }

    /**
     * Show a suggested username.
     * @param username username suggested
     */
    public void setUsernnameSuggested(String username) {
        // Stored first so onViewCreated can apply it if the view is not built yet. The null check
        // covers calls made before binding.
        this.suggestedUsername = username;
        if (usernameWrapper != null)
            usernameWrapper.getEditText().setText(suggestedUsername);
    }

    /**
     * Show that the username selected already exists.
     */
    public void showUsernameTaken() {
        // The spinner and the error text are only updated while the view is bound.
        setLoading(false);
        if (usernameWrapper != null)
            usernameWrapper.setError(getString(R.string.username_already_exist));
    }

    /**
     * Set the listener for this Fragment. This is usually the hosting activity.
     * @param l the listener
     */
    public void setListener(Listener l) {
        // onAttach later replaces this with the host context.
        this.listener = l;
    }

    /**
     * Set the view in its loading state.
     * @param isLoading True if in loading state, else false
     */
    public void setLoading(boolean isLoading) {
        // Does nothing while the view is not bound.
        if (progressBar == null) return;
        if (isLoading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Callbacks listener for this Fragment.
     */
    public interface Listener {
        void onUsernameChosen(String username);
    }
}
