/*
 * Shows the welcome screen's sign-in choices and forwards the login, email signup and guest
 * presses to the hosting activity through Listener. Facebook signup is the exception: it starts
 * the Facebook login itself. onAttach casts the context to Listener and fails if it does not
 * implement it, though setListener can replace the listener afterwards. After ButterKnife binds
 * the views in onCreateView, onViewCreated bolds the second part of the login prompt. It also
 * makes the terms and privacy parts of the legal message clickable so they open web pages.
 */
package tv.sliver.android.features.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import tv.sliver.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ChoicesFragment extends Fragment {

    /**
     * Callbacks the host implements. Each is called with no arguments from the matching click
     * handler below.
     */
    public interface Listener {
        void onContinueGuest();

        void onSignupEmail();

        void onLogin();
    }

    private Listener listener;

    @BindView(R.id.welcome_terms_message)
    TextView termsText;

    @BindView(R.id.login)
    TextView loginText;

    public static ChoicesFragment newInstance() {
        return new ChoicesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Rethrown with a message naming the contract, so a host without the interface fails at
        // attach time rather than on the first click.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String boldText = getString(R.string.log_in);
        String normalText = getString(R.string.have_an_account);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text is normalText, a space, then boldText. For example, lengths 20 and 6 give a
        // 27-character string.
        builder.append(normalText).append(" ").append(boldText);
        // The span starts at normalText.length() and runs to the end. It covers the separating
        // space as well as the bold word, so with the numbers above it spans [20, 27).
        builder.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(),
                        "fonts/ProximaNova-Bold.ttf")),
                normalText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginText.setText(builder, TextView.BufferType.SPANNABLE);


        String someText = getString(R.string.welcome_legal_message);
        String termsOfService = getString(R.string.terms_of_service);
        String privacyPolicy = getString(R.string.privacy_policy);
        String and = getString(R.string.and);
        // No space is inserted between someText and termsOfService, so the terms part begins
        // exactly at someText.length().
        SpannableString spannableString = new SpannableString(someText + termsOfService + " " + and +
                " " + privacyPolicy);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.streamco.example/terms.html"));
                startActivity(intent);
            }
        };
        // The terms span covers exactly termsOfService. For example, a 30-character someText and a
        // 16-character termsOfService give [30, 46).
        spannableString.setSpan(clickableSpan, someText.length(), someText.length() + termsOfService
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.streamco.example/privacy.html"));
                startActivity(intent);
            }
        };
        // The privacy span's start is measured back from the end of the string, since
        // privacyPolicy is the last piece appended.
        spannableString.setSpan(clickableSpan2,
                spannableString.length() - privacyPolicy.length(),
                spannableString.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. Without it the text
        // still renders, but clicks on the spans do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.signup_fb)
    void signupFb() {
        // build flavour check, resolved at compile time
        if ("prod".equals("beta")) {
            Toast.makeText(getContext(), "Facebook is not available on beta build", Toast.LENGTH_SHORT).show();
        } else {
            // Starts the Facebook SDK login from the hosting activity with public_profile and
            // email read permissions. No Listener method is called on this path.
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
        }
    }

    @OnClick(R.id.signup_email)
    void signupEmail() {
        listener.onSignupEmail();
    }

    @OnClick(R.id.continue_guest)
    void continueGuest() {
        listener.onContinueGuest();
    }

    @OnClick(R.id.login)
    void login() {
        listener.onLogin();
    }

    /**
     * Replaces the listener taken in onAttach. A later onAttach overwrites it again with the
     * context.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
