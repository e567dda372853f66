package tv.sliver.android.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.security.InvalidParameterException;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.features.userdetails.UserDetailsFragment;
import tv.sliver.android.models.User;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the details of the user passed in the intent extra.
 */
public class ProfileActivity extends ParentActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private Fragment fragment;

  private User user;

  @Override
  protected void attachBaseContext(Context newBase) {

    // Wraps the base context with the Calligraphy library's wrapper for every view this activity
    // inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  public static Intent createIntent(Context context, User user) {

    // The "argument_user" key must match the one onCreate reads.
    Intent intent = new Intent(context, ProfileActivity.class);

    Bundle args = new Bundle();
    args.putParcelable("argument_user", user);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Allow propagation of transitions for Shared elements
   */
  public static void startWithSharedAvatar(Context context, User user, View sharedAvatar,
                                           View sharedBanner) {

    // Only the avatar takes part in the shared transition. context is cast to Activity, so passing
    // any other Context throws ClassCastException.
    Pair<View, String> pair1 = Pair.create(sharedAvatar, context.getString(R.string.transition_avatar));
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair1);
    context.startActivity(ProfileActivity.createIntent(context, user), options.toBundle());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    androidx.core.app.ActivityCompat.postponeEnterTransition(this);

    ButterKnife.bind(this);

    // Needs the toolbar, so it must come after ButterKnife.bind.
    trackAppOpened();

    // The activity cannot work without a user. It throws rather than showing an empty profile.
    if (getIntent().getExtras() != null && getIntent().getParcelableExtra("argument_user") != null) {
      this.user = getIntent().getParcelableExtra("argument_user");
    } else {
      throw new InvalidParameterException("ProfileActivity needs a user id");
    }

    // On recreation the fragment manager restores the fragment it already holds. Adding another
    // would stack a duplicate, and fragment stays null in that case.
    if (savedInstanceState == null) {
      this.fragment = UserDetailsFragment.Companion.newInstance(this.user.getId());
      showFragment(this.fragment);
    }

    MixpanelHelpers.getInstance(this).getMixpanelAPI().track("Viewed Channel");
  }

  @Override
  public boolean onSupportNavigateUp() {

    // The flag is true when no user id is stored. Returning true marks the up action as handled.
    startActivity(MainNavigationActivity.createIntent(this, UserHelpers.getUserId(this) == null));
    return true;
  }

  private void trackAppOpened() {

    // Installs the bound toolbar as the support action bar. The assert does not stop a null if
    // assertions are off.
    setSupportActionBar(toolbar);

    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setTitle(R.string.channel);
  }

  private void showFragment(Fragment fragment) {

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.container, fragment);
    ft.commit();
  }
}
