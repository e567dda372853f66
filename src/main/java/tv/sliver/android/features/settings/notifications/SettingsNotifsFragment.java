/*
 * Shows three notification switches and a progress bar, and keeps the server preferences in step
 * with them through a presenter. Once the activity exists, the presenter is built with the user
 * repository and loads the current user's preferences. A result fills the switches; an error hides
 * the progress bar and shows a toast. After loading, any switch change sends all three current
 * states back to be saved.
 */
package tv.sliver.android.features.settings.notifications;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import tv.sliver.android.R;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserHelpers;

public class SettingsNotifsFragment extends Fragment
        implements SettingsNotifsContract.View, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_videos) SwitchCompat switchVideos;
    @BindView(R.id.switch_replies) SwitchCompat switchReplies;
    @BindView(R.id.switch_likes) SwitchCompat switchLikes;
    @BindView(R.id.progress) ProgressBar progressBar;

    private SettingsNotifsContract.UserActions presenter;

    public static SettingsNotifsFragment newInstance() {
        return new SettingsNotifsFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is needed for the repository lookup, and the views are already bound here
        // because onCreateView runs before onActivityCreated.
        presenter = new SettingsNotifsPresenter(this, APIManager.getInstance(getActivity()).getUserRepository());
        presenter.loadPrefs(UserHelpers.getUserId(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_notifs, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setNotifsPrefs(HashMap<String, Boolean> notifsPrefs) {
        switchVideos.setChecked(notifsPrefs.get("upload_video"));
        switchReplies.setChecked(notifsPrefs.get("reply_comment"));
        switchLikes.setChecked(notifsPrefs.get("like_comment"));

        // Listeners are attached only after the switches are filled, so the loaded values do not
        // fire onCheckedChanged and trigger an immediate save.
        switchVideos.setOnCheckedChangeListener(this);
        switchReplies.setOnCheckedChangeListener(this);
        switchLikes.setOnCheckedChangeListener(this);

        setLoading(false);
    }

    @Override
    public void showError() {
        // Without a context the fragment has no host, so it shows no toast and leaves the progress
        // bar as it is.
        if (getContext() == null) return;

        setLoading(false);
        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All three states are sent on every change, whichever switch fired, so each save carries
        // the full set.
        presenter.savePrefs(UserHelpers.getUserId(getContext()), switchVideos.isChecked(), switchReplies.isChecked(), switchLikes.isChecked());
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
