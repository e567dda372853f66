/*
 * Drives the main screen: a startup check either blocks on an update dialog, sends the user to
 * boarding, or runs launch handling, which for a logged-out user stores any incoming link and for
 * others schedules daily rewards, observes the user and handles push and deep links. attachView
 * and attachLifecycle must run before checkStartup, because view and lifecycleOwner are lateinit
 * and read there. Network and database work runs on the io scheduler and reports back on the main
 * thread, mostly tracked in one CompositeDisposable. The observed user starts inbox polling, whose
 * unread messages drive the following badge.
 */
package tv.sliver.android.features.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.features.buysub.BuySubActivity
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.push.DailyRewardsWorker
import tv.sliver.android.user.UserService
import tv.sliver.android.utils.FirebaseHelper
import tv.sliver.android.utils.GuestPreferences
import tv.sliver.android.utils.RedirectHelper
import tv.sliver.android.utils.UserPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MainPresenter @Inject constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val guestPreferences: GuestPreferences,
        private val firebaseAnalytics: FirebaseAnalytics,
        private val userService: UserService,
        private val appDatabase: AppDatabase
) : MainContract.UserActions {

    private lateinit var view: MainContract.View
    private lateinit var activity: MainActivity
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Set only by observeUser; getInbox does nothing while it is null.
     */
    private var user: User? = null
    private var started = false
    /**
     * Becomes true on the first successful inbox load, so later user emissions do not start a
     * second polling chain; after a failed load it stays false and the next user emission retries.
     */
    private var inboxLoaded = false

    private val disposables = CompositeDisposable()

    fun refreshUserService() {
        userService.refreshUser()
    }


    private fun loadStreamerRoles() {
        disposables.add(apiManager.channelClient.getStreamerRoleConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored as a JSON string under this key.
                    userPreferences.putString("streamer_roles_config", Gson().toJson(it.streamerRolesConfig))
                }, GeneralErrorHandler()))
    }

    fun handleLaunchIntent(intent: Intent?) {
        // A logged-out user only has the link saved for after sign-in; no rewards, user
        // observation or push service are started.
        if (userPreferences.isLoggedOut()) {
            intent?.data?.let { storeGuestLink(it) }
            view.openBoarding()
        } else {
            getDailyRewardProgress()
            observeUser()
            intent?.apply { handleIntentExtras(this) }

            view.startPushService()
            view.setupTopBar()
            started = true
        }
    }

    override fun getDailyRewardProgress() {
        userPreferences.getUserId()?.let {
            disposables.add(apiManager.userClient.getDailyRewardsProgress(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The value is a count of seconds: a reported 0 becomes 86,400 (one day),
                        // and any other value passes through unchanged, e.g. 3600 stays 3600.
                        val hours = when (it.secondsToNextReward) {
                            0 -> 24 * 3600L
                            else -> it.secondsToNextReward.toLong()
                        }
                        DailyRewardsWorker.scheduleWork(hours, true, userPreferences)
                    }, GeneralErrorHandler()))
        }
    }

    override fun getInbox() {
        user?.let {
            // Does nothing until observeUser has supplied a user.
            disposables.add(apiManager.feedClient.getInbox(it.id)
                    .map(UserParser.parseInbox)
                    .subscribeOn(Schedulers.io())
                    // Reload the inbox 12 seconds after each successful load
                    .repeatWhen { it.delay(12L, TimeUnit.SECONDS) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        inboxLoaded = true
                        // The badge shows if at least one message has read equal to false; a null
                        // read does not count as unread.
                        view.setFollowingBadgeVisible(it.any { message -> message.read == false })
                    }, GeneralErrorHandler()))
        }
    }

    /**
     * Must be called before observeUser runs, or reading the lateinit lifecycleOwner throws.
     */
    fun attachLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        refreshUserService()
    }

    fun attachView(view: MainContract.View, activity: MainActivity) {
        this.view = view
        this.activity = activity
    }

    fun checkStartup(intent: Intent?) {
        loadStreamerRoles()

        disposables.add(apiManager.userClient.startupCheck(null)
                .subscribeOn(Schedulers.io())
                .map(UserParser.parseCheckStartup)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The branches are checked in order, so an invalid app version wins even when
                    // the token is also invalid; a null parse result does nothing.
                    it?.apply {
                        when {
                            this.isAppVersionValid.not() -> view.showUpdateDialog()
                            // Boarding is forced only for a user who still counts as logged in; a
                            // logged-out user falls through to handleLaunchIntent, which opens
                            // boarding itself.
                            this.isAccessTokenValid.not() && userPreferences.isLoggedOut().not() -> view.openBoarding()
                            else -> handleLaunchIntent(intent)
                        }
                    }
                }, GeneralErrorHandler()))
    }

    fun observeUser() {
        // The LiveData observer is tied to lifecycleOwner, so updates stop when that owner is
        // destroyed; null emissions are ignored.
        appDatabase.userDao.user.observe(lifecycleOwner, Observer {
            it?.let {
                this.user = it
                view.showUser(it)
                when (inboxLoaded) {
                    false -> getInbox()
                    else -> {}
                }
            }
        })
    }

    fun onBackPressed(isHomeTab: Boolean) {
        // Back on the home tab closes the screen; on any other tab it switches to the following
        // tab.
        when (isHomeTab) {
            true -> view.finishScreen()
            false -> view.selectFollowingTab()
        }
    }

    fun handleDeepLink(uri: Uri) {
        if (userPreferences.isLoggedOut()) {
            storeGuestLink(uri)
        } else {
            // Links for which extractDestination returns null are dropped.
            RedirectHelper.extractDestination(uri)?.apply {
                handleChannelUri(this)
            }
        }
    }

    /**
     * Opens the message as the feed opens a tapped one (FeedPresenter.openMessageTarget): an
     * unauthorized message opens the buy screen for its source; otherwise its video, else its
     * user's or its channel's screen.
     */
    fun onInboxMessage(inboxMessage: InboxMessage) {
        if (inboxMessage.unauthorized) {
            // An unauthorized message with no source opens nothing and does not fall through to
            // the other branches.
            inboxMessage.source?.let { BuySubActivity.start(activity, it) }
        } else if (inboxMessage.video != null) {
            VideoDetailsActivity.start(activity, inboxMessage.video!!.id)
        } else if (inboxMessage.user != null) {
            ChannelDetailsActivity.start(activity, inboxMessage.user!!.id)
        } else if (inboxMessage.channel != null) {
            ChannelDetailsActivity.start(activity, inboxMessage.channel.userId)
        }
    }

    /**
     * Logs the open, then fetches the message to open its target and marks the stored notification
     * read; the two requests run independently with no ordering between them.
     */
    private fun openNotification(notificationId: String, channelId: String?, userId: String) {
        firebaseAnalytics.logEvent("push_notification_open", FirebaseHelper.buildNotificationBundle(userId, notificationId, channelId))

        disposables.add(apiManager.feedClient.getInboxMessage(userId, notificationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onInboxMessage(it) }, GeneralErrorHandler()))

        // The completion result is ignored; errors here have no handler.
        disposables.add(appDatabase.pushNotificationDao.setPushNotificationReadForId(notificationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())

    }

    fun storeGuestLink(uri: Uri) {
        guestPreferences.saveUtmParams(uri)
        guestPreferences.saveRedirection(uri)
    }

    fun stopRequests() {
        // clear disposes everything tracked but leaves the composite usable for later requests,
        // unlike dispose.
        disposables.clear()
    }

    fun sendPushToken(pushToken: String) {
        disposables.add(apiManager.userClient.startupCheck(pushToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The token is saved locally only after the server accepts it, so a failed
                    // send keeps the previous stored value.
                    userPreferences.putString("push_token", pushToken)
                }, GeneralErrorHandler()))
    }

    fun showSearch() {
        view.showSearch()
    }

    fun destroyPresenter() {
        disposables.clear()
    }

    fun hideSearch() {
        view.hideSearch()
    }

    fun handleIntentExtras(intent: Intent) {
        // Notification extras are handled only when a user id is stored, while intent data is
        // handled regardless, so one intent can trigger both paths.
        intent.extras?.let { extras ->
            userPreferences.getUserId()?.let { userId ->
                handleNotificationExtras(extras, userId)
            }
        }
        intent.data?.let {
            handleDeepLink(it)
        }
    }

    private fun handleNotificationExtras(extras: Bundle, userId: String) {
        val notificationId = extras.getString("notification_id")
        val channelId = extras.getString("channel_id")

        // A notification id takes priority; channel_id is then only passed along for analytics.
        if (notificationId != null) {
            openNotification(notificationId, channelId, userId)
        } else {
            // Without a notification id, every stored notification with this channel id is logged
            // and marked read; with neither extra nothing happens.
            channelId?.apply {
                appDatabase.pushNotificationDao.pushNotifications
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { notifications ->
                            notifications.forEach {
                                if (it.channelId == channelId) {
                                    firebaseAnalytics.logEvent("push_notification_open", FirebaseHelper.buildNotificationBundle(userPreferences.getUserId(), it.id, it.channelId, true))

                                    appDatabase.pushNotificationDao.setPushNotificationReadForId(it.id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe()
                                }
                            }
                        })
            }
        }
    }


    fun handleChannelUri(uri: Uri) {
        // The alias is the first path segment, e.g. a path of /foo/bar gives foo; an empty path
        // gives null.
        val alias = uri.pathSegments.getOrNull(0)
        // handled holds the result of disposables.add, or null when there is no alias.
        val handled = alias?.let {
            disposables.add(apiManager.channelClient.getChannelWithAlias(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The third argument reports whether the alias lookup succeeded: true on
                        // success, false on error.
                        RedirectHelper.handleDeepLink(uri, activity, true)
                    }, {
                        RedirectHelper.handleDeepLink(uri, activity, false)
                    }))
        }

        when (handled) {
            // With no alias, no lookup is made and the link is handled as a failed lookup.
            null -> RedirectHelper.handleDeepLink(uri, activity, false)
            else -> {}
        }
    }

}
