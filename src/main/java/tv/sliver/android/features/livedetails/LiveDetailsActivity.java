/*
 * Hosts one live-details screen. Callers build the launch intent with newIntent, which stores the
 * video id under the fragment's argument key. onCreate reads that id back, keeps the screen on and
 * places a fragment for it in the container. Fonts are applied by wrapping the base context with
 * Calligraphy before the activity uses it.
 */
package tv.sliver.android.features.livedetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.WindowManager;

import butterknife.ButterKnife;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LiveDetailsActivity extends ParentActivity {
    private LiveDetailsFragment fragment;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, LiveDetailsActivity.class);
        Bundle extras = new Bundle();
        extras.putString(LiveDetailsFragment.ARGUMENT_VIDEO, id);
        intent.putExtras(extras);
        return intent;
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        // A missing intent or id stops creation with an exception. The fragment is only created on
        // a fresh start: after recreation the fragment manager restores the existing one, and
        // replacing it would throw away its restored state.
        if (getIntent() == null || getIntent().getStringExtra(LiveDetailsFragment.ARGUMENT_VIDEO) == null) {
            throw new IllegalArgumentException();
        } else if (savedInstanceState == null) {
            fragment =
                LiveDetailsFragment.newInstance(getIntent().getStringExtra(LiveDetailsFragment.ARGUMENT_VIDEO));
            showFragment(fragment);
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
