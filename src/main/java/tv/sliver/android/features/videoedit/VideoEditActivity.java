/*
 * Screen for editing one video's details. createIntent puts the Video under "argument_video";
 * onCreate requires that extra and either adds a new VideoEditFragment for it or takes back the
 * one restored in R.id.container. The toolbar's save button sends its clicks to the fragment's
 * saveVideo, and the up arrow finishes the activity.
 */
package tv.sliver.android.features.videoedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.models.Video;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoEditActivity extends ParentActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    @BindView(R.id.save_button)
    protected View saveButton;

    private VideoEditFragment fragment;

    /**
     * The key must match the one onCreate checks and the one VideoEditFragment.newInstance uses.
     */
    public static Intent createIntent(Context context, Video video) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("argument_video", video);
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_details);
        // Binding has to come before setupToolbar, which reads the bound toolbar, title and save
        // button fields.
        ButterKnife.bind(this);
        setupToolbar();

        // The activity cannot run without a video and throws if none is given.
        if (getIntent() == null|| getIntent().getParcelableExtra("argument_video") == null)
            throw new IllegalArgumentException();

        // On recreation the FragmentManager restores the fragment itself. Adding another one here
        // would stack a second copy in the container, so the existing one is looked up instead.
        if (savedInstanceState == null) {
            fragment = VideoEditFragment.newInstance((Video)getIntent().getParcelableExtra("argument_video"));
            showFragment(fragment);
        } else {
            fragment = (VideoEditFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the save button is registered with this listener, so the clicked view is not
        // checked.
        fragment.saveVideo();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(R.string.edit_details);
        // The activity is its own click listener, and clicks reach the fragment through onClick.
        saveButton.setOnClickListener(this);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.commit();
    }

}
