/*
 * Hosts the notification settings screen. It wraps its base context with Calligraphy, binds the
 * toolbar and sets it up as an up-enabled bar with no title, and adds a SettingsNotifsFragment to
 * the container on first creation. start opens the screen with a shared-element transition from
 * the tapped view, and up navigation finishes it after running the return transition. Activity
 * results are passed on to the fragment it created.
 */
package tv.sliver.android.features.settings.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsNotifsActivity extends ParentActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private SettingsNotifsFragment fragment;

    /**
     * context must be an Activity, because the cast is needed to build the scene transition; the
     * shared element is matched by the transition name string.
     */
    public static void start(Context context, View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                view, context.getResources().getString(R.string.transition_settings_notification));
        context.startActivity(new Intent(context, SettingsNotifsActivity.class), options.toBundle());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifs);

        // This must run before setupToolbar, which reads the bound toolbar.
        ButterKnife.bind(this);
        setupToolbar();

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy; fragment then stays null, so onActivityResult forwards
        // nothing.
        if (savedInstanceState == null) {
            fragment = SettingsNotifsFragment.newInstance();
            addFragment(fragment);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }
}
