/*
 * Runs the main screen as the View half of a presenter pair. onCreate injects dependencies, builds
 * the bottom-tab navigation, attaches itself to MainPresenter and passes it the launch intent; the
 * presenter then updates the screen through the MainContract.View methods. Lifecycle hooks start
 * and stop the presenter's work: stopRequests on pause, getInbox on resume and destroyPresenter on
 * stop. A search fragment is laid over the content by showSearch and hideSearch, and searchShown
 * records whether one is attached. Top bar expand and collapse events reach those methods only
 * through the presenter.
 */
package tv.sliver.android.features.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.SliverLifecycleListener
import tv.sliver.android.features.boarding.BoardingActivity
import tv.sliver.android.features.home.HomeFragment
import tv.sliver.android.features.main.topbar.MainTopBar
import tv.sliver.android.features.search.SearchFragment
import tv.sliver.android.models.User
import tv.sliver.android.push.PushNotificationService
import tv.sliver.android.ui.KeepStateNavigator
import tv.sliver.android.utils.GuestPreferences
import tv.sliver.android.utils.UIHelpers

class MainActivity : AppCompatActivity(), MainContract.View {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MainActivity::class.java).apply {
                // Attaching an empty bundle means the started intent always has a non-null extras
                // Bundle, even when nothing else is added.
                putExtras(Bundle())
            }
            // Log-in and sign-up end here: a link saved while logged out is handed on as the
            // intent's data, which MainPresenter handles as any link, and then forgotten.
            val guestPreferences = GuestPreferences(context)
            guestPreferences.redirection?.let {
                starter.data = Uri.parse(it)
                guestPreferences.forgetRedirection()
            }

            context.startActivity(starter)
        }
    }

    @Inject lateinit var presenter: MainPresenter
    @Inject lateinit var lifecycleListener: SliverLifecycleListener

    /**
     * This is true from showSearch until hideSearch removes the fragment; while it is false,
     * hideSearch does nothing, so a repeated collapse never removes a fragment twice.
     */
    private var searchShown: Boolean = false
    private lateinit var followingBadge: BadgeDrawable

    private val topBarListener by lazy { TopBarListener() }


    /**
     * showSearch replaces this with a fresh instance each time, so hideSearch always removes the
     * instance that was added last; this first instance is never added.
     */
    private var searchFragment = SearchFragment.newInstance()


    @SuppressLint("RestrictedApi")
    private fun setupNavigation() {

        val navController = Navigation.findNavController(this, R.id.navHostFragment)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment)

        // The navigator is registered before setGraph because the graph is inflated against the
        // navigators registered at that moment.
        val navigator = KeepStateNavigator(this,
                navHostFragment!!.childFragmentManager, R.id.navHostFragment)

        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(R.navigation.main_nav_graph)

        val bottomBar = findViewById<BottomNavigationView>(R.id.bottomNav)

        // After this call, tapping a bottom bar item navigates the controller to the destination
        // with the same id.
        NavigationUI.setupWithNavController(bottomBar, navController)
    }

    override fun setFollowingBadgeVisible(visible: Boolean) {
        // The vertical offset is set again on every show, because removeBadge discards the badge
        // and the next call to getOrCreateBadge builds a new one.
        if (visible) {
            followingBadge = findViewById<BottomNavigationView>(R.id.bottomNav)
                    .getOrCreateBadge(R.id.menuFollowing).apply {
                isVisible = true
            }

            followingBadge.verticalOffset = resources.getDimension(R.dimen.badge_v_offset).toInt()

        } else {
            findViewById<BottomNavigationView>(R.id.bottomNav).removeBadge(R.id.menuFollowing)
        }
    }

    override fun showUpdateDialog() {
        AlertDialog.Builder(this,
                R.style.AlertDialogStyle).apply {
            setMessage(R.string.update_app_message)
            setPositiveButton(R.string.action_update) { _, _ ->
                val appPackageName: String = packageName
                try {
                    // The market URI tries the installed store app first; if no activity can
                    // handle it, the web store page opens instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                            Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }

                // The dialog cannot be cancelled, so pressing update is the only way out of it,
                // and that always closes this screen.
                finish()
            }
            setCancelable(false)
            show()
        }
    }


    override fun setupTopBar() {
        findViewById<MainTopBar>(R.id.mainTopBar).bindClickListeners()
        findViewById<MainTopBar>(R.id.mainTopBar).listener = topBarListener
    }

    override fun hideSearch() {
        if (searchShown) {
            UIHelpers.hideKeyboard(this)

            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
                remove(searchFragment)
                commit()
            }
            searchShown = false
        }
    }

    override fun openBoarding() {
        BoardingActivity.start(this@MainActivity)
        // Zero animation resources suppress the transition animation while switching to boarding.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun selectFollowingTab() {
        findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.following
        // Setting selectedItemId updates the highlighted tab, and the explicit navigate makes sure
        // the controller shows that destination.
        Navigation.findNavController(this, R.id.navHostFragment).navigate(R.id.following)
    }

    override fun finishScreen() {
        finish()
    }

    override fun showUser(user: User) {
        findViewById<MainTopBar>(R.id.mainTopBar).setUser(user)
    }


    override fun onBackPressed() {

        val mainTopBar = findViewById<MainTopBar>(R.id.mainTopBar)

        // The top bar gets the back press first; the presenter decides only when the bar does not
        // consume it, and is told whether the nav host's first child fragment is HomeFragment.
        if (!mainTopBar.handleBackPress()) {
            val currentFragment = supportFragmentManager
                    .findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments[0]

            presenter.onBackPressed(currentFragment is HomeFragment)
        }
    }

    /**
     * Injection comes first, so the lateinit presenter and listener are set before super.onCreate
     * restores any fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectMainActivity(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setupNavigation()
        presenter.attachView(this, this)
        presenter.attachLifecycle(this)
        presenter.checkStartup(intent)

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter.handleIntentExtras(intent)
    }

    override fun onPause() {
        findViewById<MainTopBar>(R.id.mainTopBar).hideTfuelPanel()
        presenter.stopRequests()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Starts the inbox polling again that onPause's stopRequests ended. Before the user is
        // known it does nothing, and observeUser starts the first poll.
        presenter.getInbox()
    }

    override fun onStop() {
        presenter.destroyPresenter()
        super.onStop()
    }

    override fun navigateTo(id: Int, bundle: Bundle?) {
        Navigation.findNavController(this, R.id.navHostFragment).navigate(id, bundle)
    }

    fun reloadPresenter() {
        presenter.refreshUserService()
    }

    override fun showSearch() {
        // The flag is set right away, even though commit only schedules the transaction to run
        // later.
        searchShown = true
        supportFragmentManager.beginTransaction().apply {
            searchFragment = SearchFragment.newInstance()
            setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            add(R.id.fragment_search, searchFragment, "searchFragment")
            commit()
        }
    }


    override fun startPushService() {
        try {
            // If fetchToken throws IllegalStateException, the service start on the next lines is
            // skipped as well.
            PushNotificationService.fetchToken(PushTokenHandler())
            val pushIntent = Intent(this, PushNotificationService::class.java)
            startService(pushIntent)
        } catch (ignored: IllegalStateException) {
            // the service may refuse to start; nothing else to do
        }
    }

    /**
     * This function object is handed to fetchToken; each token delivered to it is forwarded to
     * presenter.sendPushToken.
     */
    private inner class PushTokenHandler : Function1<String, Unit> {
        override fun invoke(pushToken: String) {
            onPushToken(pushToken)
        }

        fun onPushToken(pushToken: String) {
            presenter.sendPushToken(pushToken)
        }
    }

    /**
     * Expand and collapse events go to the presenter rather than straight to showSearch and
     * hideSearch, so the presenter decides whether the search overlay changes.
     */
    private inner class TopBarListener : MainTopBar.Listener {

        override fun onCollapse() {
            presenter.hideSearch()
        }

        override fun onExpand() {
            presenter.showSearch()
        }
    }
}
