/*
 * Shows a full-screen background drawable to a guest, with a centered sign-in prompt over it.
 * newInstance stores the drawable resource id in a field, onSaveInstanceState saves it under
 * "placeholderResource", and onViewCreated restores it before applying it. Tapping the prompt logs
 * a tracking event, starts the welcome screen and finishes the host activity.
 */
package tv.sliver.android.features.guest;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.ui.AccountRequiredView;
import tv.sliver.android.utils.MixpanelHelpers;

/**
 * Shown to a guest in place of content that requires an account
 */

public class GuestPlaceholderFragment extends Fragment implements AccountRequiredView.Listener {

    /**
     * Drawable resource id for the container background. It is not put in the arguments, so after
     * recreation it comes back only from saved state.
     */
    private int placeholderResource;

    @BindView(R.id.container)
    FrameLayout guestContainer;

    public static GuestPlaceholderFragment newInstance(int placeholderResource) {
        GuestPlaceholderFragment fragment = new GuestPlaceholderFragment();
        fragment.placeholderResource = placeholderResource;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guest_placeholder, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this restore, a recreated fragment would still hold 0, and
        // setBackgroundResource(0) removes the background.
        if (savedInstanceState != null && savedInstanceState.containsKey("placeholderResource")) {
            placeholderResource = savedInstanceState.getInt("placeholderResource");
        }
        guestContainer.setBackgroundResource(placeholderResource);
        // The prompt is added only when the container has no children, so the same container never
        // gets two prompts.
        if (guestContainer.getChildCount() == 0) {
            AccountRequiredView accountRequiredView = new AccountRequiredView(getContext());
            accountRequiredView.setModel(getString(R.string.guest_sign_in));
            accountRequiredView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // With center gravity in a FrameLayout, the bottom margin moves the prompt up by the
            // tab layout height.
            params.bottomMargin = (int) getResources().getDimension(R.dimen.tab_layout_height);
            accountRequiredView.setLayoutParams(params);
            guestContainer.addView(accountRequiredView);
        }
    }

    @Override
    public void onConnectClick() {
        // Records the signup tap before leaving the screen.
        MixpanelHelpers
                .getInstance(getContext())
                .getMixpanelAPI()
                .track("Signup Modal : Signup");
        startActivity(WelcomeActivity.createIntent(getActivity()));
        // Finishing the host activity takes the guest screen off the back stack behind the welcome
        // screen.
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("placeholderResource", placeholderResource);
    }
}
