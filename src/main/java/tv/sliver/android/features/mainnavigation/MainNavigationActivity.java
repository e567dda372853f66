/*
 * Main screen of the app: a four-page pager with custom tab views. onCreate handles push-style
 * deep-link extras, binds views, starts analytics, and then decides on a session. A logged-in or
 * guest session builds the tabs, and a server startup check may then show a forced-update dialog
 * or send the user to the welcome screen. hasSession and isGuest are shared between setupSession,
 * the startup reply handler and goToWelcome. Page changes drive analytics events and HomeFragment
 * visibility, and leaving the notifications page marks its notifications read.
 */
package tv.sliver.android.features.mainnavigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.commentdetails.CommentDetailsActivity;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.notifications.NotificationsFragment;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.CheckStartup;
import tv.sliver.android.models.Notification;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.MiscParser;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.push.TokenRegistrationIntentService;
import tv.sliver.android.ui.components.SwipeControlViewPager;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UIHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainNavigationActivity extends ParentActivity implements NotificationsFragment.Listener {

    @BindView(R.id.main_navigation_view_pager)
    SwipeControlViewPager viewPager;

    @BindView(R.id.main_navigation_tab_layout)
    TabLayout tabLayout;

    private MixpanelAPI mixpanelApi;
    private View notificationTab;
    /**
     * hasSession is true only after setupSession has found both a stored user id and access token,
     * or the guest flag. While it is true, goToWelcome does nothing.
     */
    private boolean hasSession, isGuest;
    private MainNavigationAdapter adapter;
    /**
     * Set only by the upload_video deep link. setupTabs reads it once, at the end of tab setup.
     */
    private boolean openUploadTab = false;
    /**
     * Index of the page that was selected before the current change. It starts at 0, matching the
     * pager's first page.
     */
    private int currentPage = 0;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task instead of
     * stacking a second one. setupSession reads is_guest back from the intent.
     */
    public static Intent createIntent(Context context, boolean isGuest) {
        Intent i = new Intent(context, MainNavigationActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putBoolean("is_guest", isGuest);
        i.putExtras(extras);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deep link runs before the layout is set. It either starts another activity or only
        // sets openUploadTab, which setupTabs reads later in this same onCreate.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            handleDeepLink(getIntent().getExtras());
        }
        setContentView(R.layout.activity_main_navigation);
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views must be bound before setupSession, which reaches tabLayout and viewPager through
        // setupTabs.
        ButterKnife.bind(this);

        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        mixpanelApi = MixpanelHelpers.getInstance(this).getMixpanelAPI();

        // The install event is sent once, because the first-launch flag is marked done right after
        // it.
        if (UserHelpers.isFirstLaunch(this)) {
            MixpanelHelpers.getInstance(this).trackInstall();
            UserHelpers.setFirstLaunchDone(this);
        }

        // Order matters. mixpanelApi must be assigned before setupSession uses it. checkStartup
        // comes after because goToWelcome reads the hasSession value set here.
        setupSession();
        checkStartup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so Facebook app events see each visible period of
        // this screen.
        com.facebook.appevents.AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        com.facebook.appevents.AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab first returns to the home tab. Only back pressed on the home tab
        // leaves the activity.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0); // Home Page
        } else {
            super.onBackPressed();
        }
    }

    /**
     * notificationTab is assigned only in setupTabs, so this callback relies on a session
     * having been set up.
     */
    @Override
    public void onUnreadStateChanged(boolean hasUnreadNotifications) {
        if (hasUnreadNotifications) {
            notificationTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_alert);
        } else {
            notificationTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_no_alert);
        }
    }

    private void setupTabs() {

        // Adjust Status bar height
        tabLayout.setPadding(0, UIHelpers.getStatusBarHeight(this), 0, 0);

        // Initialize custom tabs
        View tabHome = getLayoutInflater().inflate(R.layout.item_pager_tab, null);
        tabHome.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_home);
        // Marked selected by hand to match page 0, which the pager shows first.
        tabHome.setSelected(true);

        View tabSearch = getLayoutInflater().inflate(R.layout.item_pager_tab, null);
        tabSearch.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_search);

        notificationTab = getLayoutInflater().inflate(R.layout.item_pager_tab, null);
        notificationTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_no_alert);

        View tabAdd = getLayoutInflater().inflate(R.layout.item_pager_tab, null);
        tabAdd.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_no_alert);

        View tabProfile = getLayoutInflater().inflate(R.layout.item_pager_tab, null);
        tabProfile.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_tab_profile);

        // Attach adapter (4 tabs)
        adapter = new MainNavigationAdapter(this, getSupportFragmentManager(), this);
        // The adapter gets this activity as the NotificationsFragment listener, so unread changes
        // come back to onUnreadStateChanged.
        viewPager.setAdapter(adapter);
        // The limit equals the page count (4), which is more than the 3 other pages. No fragment
        // is dropped when switching tabs, and adapter.getItem(0) keeps returning the live HomeFragment.
        int offset = adapter.getCount();
        viewPager.setOffscreenPageLimit(offset);

        // Attach tab layout to pager view
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so there are four tabs and cases 0
        // to 3 cover each of them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            switch (i) {
                case 0:
                    tabLayout.getTabAt(i).setCustomView(tabHome);
                    break;
                case 1:
                    tabLayout.getTabAt(i).setCustomView(tabSearch);
                    break;
                case 2:
                    tabLayout.getTabAt(i).setCustomView(notificationTab);
                    break;
                case 3:
                    tabLayout.getTabAt(i).setCustomView(tabProfile);
                    break;
            }
        }

        // Add screen tracking
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 tells the home fragment it is visible; every other page tells it it is
                // hidden. For example, a guest opening page 3 logs both Viewed Profile and View
                // Signup Modal.
                switch (position) {
                    case 0:
                        ((HomeFragment) adapter.getItem(0)).onTabVisible();
                        mixpanelApi.track("Viewed Home");
                        break;
                    case 1:
                        ((HomeFragment) adapter.getItem(0)).onTabHidden();
                        mixpanelApi.track("Viewed Search");
                        break;
                    case 2:
                        ((HomeFragment) adapter.getItem(0)).onTabHidden();
                        break;
                    case 3:
                        ((HomeFragment) adapter.getItem(0)).onTabHidden();
                        mixpanelApi.track("Viewed Profile");
                        if (isGuest)
                            mixpanelApi.track("View Signup Modal");
                        break;
                }
                // currentPage still holds the old page at this point, so this runs when the user
                // leaves page 2, for example on a 2 to 0 switch. The instanceof check skips the
                // guest placeholder that the adapter returns for page 2 when no user id is stored.
                if (currentPage == 2 && adapter.getItem(2) instanceof NotificationsFragment) {
                    ((NotificationsFragment) adapter.getItem(2)).markNotificationsRead();
                }

                // Updated only after the leave check above, which must see the previous page.
                currentPage = position;
                UIHelpers.hideKeyboard(MainNavigationActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Upload tab case
        if (openUploadTab) {
            // Index 2 is the notifications page in MainNavigationAdapter. The page listener is
            // already attached, so this selection also runs onPageSelected and sets currentPage to
            // 2.
            viewPager.setCurrentItem(2);
        }
    }

    private void setupSession() {
        // is_guest defaults to false when the intent does not carry it.
        if (getIntent() != null)
            isGuest = getIntent().getBooleanExtra("is_guest", false);
        // A session exists when both user id and token are stored, or when the intent says guest.
        // With the guest flag set, the guest branch wins even if credentials are stored.
        if ((UserHelpers.getUserId(this) != null && UserHelpers.getAccessToken(this) != null) || isGuest) {
            if (isGuest) {
                MixpanelHelpers.getInstance(this).setSessionType("Guest");
            } else {
                mixpanelApi.getPeople().identify(UserHelpers.getUserId(this));
                mixpanelApi.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
                MixpanelHelpers.getInstance(this).setSessionType("User");

                // Push token registration is started only for logged-in users, not for guests.
                startService(new Intent(this, TokenRegistrationIntentService.class));
            }

            // Tabs are built only when there is a session. Without one, notificationTab stays null
            // and the startup check will move on to the welcome screen.
            setupTabs();
            hasSession = true;
        } else {
            hasSession = false;
        }
    }

    private void checkStartup() {
        // Every outcome except an outdated app version ends in goToWelcome, which leaves this
        // screen only when hasSession is false.
        APIManager.getInstance(this).getMiscClient().startup(null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(MiscParser.checkStartupParser)
                .subscribe(new Subscriber<CheckStartup>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        goToWelcome();
                    }

                    @Override
                    public void onNext(CheckStartup checkStartup) {
                        handleStartup(checkStartup);
                    }

                    private void handleStartup(CheckStartup checkStartup) {
                        if (checkStartup != null) {
                            // An outdated version shows the blocking dialog whatever the session
                            // state. Take a stored non-guest user whose token is now rejected: a
                            // null user is saved, hasSession becomes false, and goToWelcome
                            // leaves. For a guest, hasSession stays true and the screen stays.
                            if (!checkStartup.isAppVersionValid()) {
                                showOutdatedDialog();
                            } else if (!checkStartup.isAccessTokenValid()) {
                                UserHelpers.saveUser(MainNavigationActivity.this, null);
                                hasSession = isGuest;
                                goToWelcome();
                            } else {
                                goToWelcome();
                            }
                        } else {
                            goToWelcome();
                        }
                    }
                });
    }


    private void showOutdatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.outdated_version_message);
        builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = getPackageName();
                try {
                    // Tries the market: scheme first. If no installed app handles it, the catch
                    // opens the web store page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                // Reached on either branch, so this screen closes once the store has been opened.
                finish();
            }
        });

        // Without cancel, the button is the only way out of the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    private void goToWelcome() {
        // A logged-in or guest session keeps the user on this screen.
        if (hasSession) return;
        startActivity(WelcomeActivity.createIntent(MainNavigationActivity.this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void handleDeepLink(Bundle extras) {

        // Switching on a String throws on null. onCreate only calls this method after checking
        // that the type extra is present.
        switch (extras.getString("type")) {
            case "like_comment":
            case "reply_comment":
            case "like_reply":
                // Opens the comment screen and then marks the notification read. The request
                // carries a one-element list with a Notification that has only its id set.
                CommentDetailsActivity.start(this, extras.getString("comment_id"), extras.getString("video_id"));

                Notification notification = new Notification();
                notification.setId(extras.getString("id"));

                ArrayList<Object> notifications = new ArrayList<>();
                notifications.add(notification);

                APIManager.getInstance(this).getUserRepository().markNotificationsRead(UserParser.serializeNotifications(notifications))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .map(UserParser.successResponseParser)
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean result) {
                                handleResult(result);
                            }

                            private void handleResult(Boolean result) {

                            }
                        });
                break;

            case "upload_video":
                // No activity is started here. setupTabs later sees the flag and selects page 2.
                openUploadTab = true;
                break;
        }
    }
}
