/*
 * Presenter for a channel details screen: it takes a channel id or alias from the launch intent or
 * a saved bundle, fetches the channel, and drives the view's player, chat, emotes, giveaway and
 * TFuel panels. A channel request is parsed for its live stream and TFuel stats, retried every 12
 * seconds on error, and delivered on the main thread, where it may trigger the live-stream and
 * emote requests. The current user comes from a database LiveData observed through the lifecycle
 * owner. setView and setLifecycleOwner must run before any method that touches the view or starts
 * observing, because both are lateinit. Network subscriptions share one CompositeDisposable, which
 * getData and clearLocalData empty.
 */
package tv.sliver.android.features.channeldetails

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.PlayerUserPreferences
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.User
import tv.sliver.android.models.UserEmote
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemEmoteTitle
import tv.sliver.android.utils.NetworkHelper
import tv.sliver.android.utils.UserPreferences

/**
 * State shared across calls: channel, user, chatVisible and reloadRequested, plus the disposables
 * that hold in-flight requests.
 */
class ChannelDetailsPresenter @Inject constructor(val apiManager: APIManager,
                                                  val appDatabase: AppDatabase,
                                                  val userPreferences: UserPreferences,
                                                  val networkHelper: NetworkHelper): ChannelDetailsContract.UserActions {

    companion object {
        const val DEFAULT_SPAN = 8
    }

    /**
     * Set by setView; any view call made before that throws UninitializedPropertyAccessException.
     */
    private lateinit var view: ChannelDetailsContract.View

    /**
     * Needed by observeUser, so setLifecycleOwner must precede startObserving.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    private var channelId: String? = null

    private var channelAlias: String? = null

    /**
     * Last channel delivered by loadChannel; an equal result is not rendered again.
     */
    private var channel: Channel? = null

    /**
     * The current logged-in user.
     */
    private var user: User? = null


    /**
     * Set by restoreFromBundle and reload and not reset in this class, so once true every getData
     * refetches.
     */
    private var reloadRequested = false

    /**
     * Passed to the view to size the player and flipped by toggleFullscreen.
     */
    private var chatVisible: Boolean = false


    /**
     * Subscriptions held by this presenter.
     */
    private var disposables = CompositeDisposable()

    /**
     * Default user preferences in regards to the video player
     */
    private val playerPreferences by lazy {
        // Built once, on first use when a channel arrives; later changes to sharing_enabled do not
        // reach this object.
        PlayerUserPreferences(userPreferences.getUserId(),
                userPreferences.getString("access_token"),
                userPreferences.getBoolean("sharing_enabled", isSharingEnabled()))
    }

    /**
     * Depending on what the user has inserted we get the channel using the id or the alias
     *
     * @param channelId
     * @param channelAlias
     * @throws IllegalArgumentException
     */
    private fun fetchChannel(channelId: String?, channelAlias: String?): Single<Channel> {
        // The id wins when both are present.
        return if (channelId != null) {
            apiManager.channelClient.getChannel(channelId, true, true, true, true)
        }
        else if (channelAlias != null) {
            apiManager.channelClient.getChannelWithAlias(channelAlias, true, true, true, true)
        }
        else {
            // Thrown while loadChannel builds its chain, so it reaches loadChannel's caller rather
            // than its error handler.
            throw IllegalArgumentException("Channel needs an id or an alias at initialization")
        }
    }

    //region Public Methods

    /**
     * Whether tfuel sharing is enabled; defaults to the network helper's state
     */
    private fun isSharingEnabled() : Boolean {
        return with(userPreferences) {
            // A stored value wins; the Wi-Fi state is used only when nothing is stored.
            getBoolean("sharing_enabled", networkHelper.isWifiConnected())
        }
    }

    /**
     * Open the TFuel earnings panel according to the live stream's theta state
     */
    fun openTFuelEarnings() {
        // Passes null when there is no channel or no live stream.
        view.showTFuelEarnings(channel?.liveStream?.useTheta)
    }

    fun saveTfuelTraffic(tfuelTraffic: TfuelTraffic) {
        // The insert runs on the io thread and is not added to disposables, so clearing them does
        // not cancel it.
        Observable.just(tfuelTraffic).subscribeOn(Schedulers.io())
                .map(object: Function<TfuelTraffic, Unit> {
                    override fun apply(it: TfuelTraffic) {
                        appDatabase.tfuelTrafficDao().insert(it)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    fun readIntentArguments(intent: Intent?) {
        intent?.apply {
            // The same keys are used by saveToBundle and restoreFromBundle.
            channelId = getStringExtra("argument_channel_id")
            channelAlias = getStringExtra("argument_channel_alias")
        }

    }
    fun sendChatMessage(message: String) {
        // If user is null, the inner let yields null, so the elvis branch shows the not-connected
        // message as well.
        channel?.let {
            // Runs before the login check, so every send attempt on a loaded channel counts toward
            // the rate popup.
            maybeShowRateUpPopup()

            user?.let { currentUser ->
                if (!currentUser.isValid) {
                    view.showMessage(R.string.status_not_logged_in, 1)
                } else {
                    // The action is posted to the channel owner's userId.
                    disposables.add(apiManager.channelClient
                            .postChannelAction(it.userId, ChannelParser.sendChatMessage(message))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, GeneralErrorHandler {
                                /* Ignore error */
                            }))
                }
            }
        }
        ?: view.showMessage(R.string.not_connected_to_chat, 1)

    }

    /**
     * Restore state of data if we're recovering from a [Bundle]
     */
    fun restoreFromBundle(bundle: Bundle?) {
        bundle?.apply {
            channelId = getString("argument_channel_id")
            channelAlias = getString("argument_channel_alias")
            // Makes the next getData clear old subscriptions and fetch the channel again.
            reloadRequested = true
        }
    }

    /**
     * Save state of data so we will [Bundle] when returning from
     * possible activity destruction
     */
    fun saveToBundle(bundle: Bundle?) {
        bundle?.putString("argument_channel_id", channelId)
        bundle?.putString("argument_channel_alias", channelAlias)
    }

    fun maybeShowRateUpPopup() {
        // Short-circuits, so the viewed count is incremented only until the popup has been shown
        // once.
        if (!userPreferences.getBoolean("hasShowedRateUpPopup") && userPreferences.incrementVideosViewedCount()) {
            // Show rate up dialog
            view.showRateUsDialog()
            // Stored after showing, so the dialog appears at most once.
            userPreferences.putBoolean("hasShowedRateUpPopup", true)
        }
    }

    // endregion

    fun loadChannel(id: String?, alias: String?) {
        disposables.add(fetchChannel(id, alias).subscribeOn(Schedulers.io())
                .map(ChannelParser.parseLivestreamFromChannel)
                .map(ChannelParser.parseTfuelStatsFromChannel)
                .retryWhen { observable ->
                    return@retryWhen observable.delay(12, TimeUnit.SECONDS)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Channel> {

                    override fun accept(t: Channel) {
                        // Preferences are attached to every result, before the equality check.
                        t.liveStream?.playerUserPreferences = playerPreferences
                        // Relies on Channel equality; a result equal to the current channel causes
                        // no view updates.
                        if (t != channel) {
                            channel = t

                            // An offline channel sends the user to its videos instead of the
                            // player.
                            if (t.status == "off") {
                                view.openChannelVideos(t.userId)
                                view.showToast(R.string.not_available)
                            }
                            else if (t.liveStream != null) {
                                loadLiveStream(t)
                                loadEmotes(t.userId)

                                view.setChannelInfo(t)
                                view.setChatroom(t)

                                // A restricted channel gets the notice instead of the player,
                                // though chat and info are still set.
                                if (t.restricted) {
                                    view.showRestrictedNotice()
                                } else {
                                    // Show the channel's Livestream
                                    view.setPlayerVideo(t.liveStream)
                                }
                            }
                            else {
                                // Dismiss dialogs
                                view.dismissDialog()
                            }
                        }
                    }

                }, GeneralErrorHandler {
                    view.dismissDialog()
                }
        ))
    }

    /**
     * The follow button is always shown; a fetch happens only when a reload was requested.
     */
    override fun getData() {
            view.showFollowButton()
            if (reloadRequested) {
                // Cancels a pending channel retry along with the emote and live-stream requests.
                disposables.clear()
                // Without this, a refetched channel equal to the old one would be skipped by the
                // check in loadChannel.
                channel = null
                loadChannel(channelId, channelAlias)
            }
    }

    //region Load

    fun loadEmotes(channelId: String) {
        // The !! throws at call time when no user id is stored.
        disposables.add(apiManager.channelClient
                .getEmotesToUseInChat(userPreferences.getUserId()!!, channelId)
                .subscribeOn(Schedulers.io())
                .map(object: Function<List<UserEmote>, ArrayList<Any>> {
                    // Sorts emotes into subscriber ("channel"), follower ("user") and global
                    // groups, each headed by a title only when it has emotes; other types are
                    // dropped. For example, [global A, channel B, user C] becomes [sub title, B,
                    // follow title, C, global title, A].
                    override fun apply(it: List<UserEmote>): ArrayList<Any> {
                        val result = ArrayList<Any>()
                        val subEmotes = ArrayList<UserEmote>()
                        for (emote in it) {
                            if (emote.type == "channel") {
                                subEmotes.add(emote)
                            }
                        }

                        // Add these emotes only if user has any
                        if (!subEmotes.isEmpty()) {
                            result.add(RecyclerItemEmoteTitle(R.string.emote_sub))
                            result.addAll(subEmotes)
                        }
                        val followEmotes = ArrayList<UserEmote>()
                        for (emote in it) {
                            if (emote.type == "user") {
                                followEmotes.add(emote)
                            }
                        }
                        // Add these emotes only if user has any
                        if (!followEmotes.isEmpty()) {
                            result.add(RecyclerItemEmoteTitle(R.string.emote_follow))
                            result.addAll(followEmotes)
                        }
                        val globalEmotes = ArrayList<UserEmote>()
                        for (emote in it) {
                            if (emote.type == "global") {
                                globalEmotes.add(emote)
                            }
                        }
                        // Add these emotes only if user has any
                        if (!globalEmotes.isEmpty()) {
                            result.add(RecyclerItemEmoteTitle(R.string.emote_global))
                            result.addAll(globalEmotes)
                        }

                        return result
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<ArrayList<Any>> {

                    override fun accept(t: ArrayList<Any>) {
                        view.setEmotesToUseInChat(t)
                    }

                }, GeneralErrorHandler {
                        /* Ignore error */
                    }
        ))
    }

    //region LiveStream

    /**
     * Requests the channel's live stream; the result is not used.
     */
    fun loadLiveStream(channel: Channel) {
        // Subscribed only for its side effect; errors go to the default handler.
        disposables.add(apiManager.channelClient.getLive(channel.liveStreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, GeneralErrorHandler()))
    }

    //endregion

    //region User

    fun observeUser() {
        with(appDatabase.userDao().getUser()) {
            // The observer is bound to the lifecycle owner; null emissions keep the previous user.
            observe(lifecycleOwner, object: Observer<User> {

                override fun onChanged(user: User?) {
                    user?.apply {
                        this@ChannelDetailsPresenter.user = this
                    }
                }

            })
        }
    }

    //endregion

    fun showChatRaid(chatRaidChannel: ChatRaidChannel?) {
        channel?.let {chat ->
            chatRaidChannel?.let {
                // Throws if the channel name is null, whereas onRaidStarted skips that case.
                view.showRaid(chat.name!!, it)
            }
        }
    }

    fun closeGiveaway() {
        view.showChatButton()
        view.hideGiveaway()
    }

    // endregion

    fun closeTFuelEarnings() {
        view.hideTFuelEarnings()
    }

    fun reload() {
        reloadRequested = true
        // Forces getData to refetch.
        getData()
    }

    fun onNewArguments(bundle: Bundle?) {
        val channelId = bundle?.getString("argument_channel_id")
        // Only a changed id counts; the alias is kept, and the id still takes precedence in
        // fetchChannel.
        if (channelId != null && channelId != this.channelId) {
            this.channelId = channelId

            // Refetches only if reloadRequested is already true.
            getData()
        }
    }

    /**
     * Open channel's giveaway directly
     */
    fun openGiveaway() {
        // Does nothing when the screen was opened by alias only.
        channelId?.let {
            view.hideChatButton()
            view.showGiveaway(it)
        }
    }


    //region Other

    /**
     * Rearranges the layout for the new orientation.
     */
    fun onConfigChanged(orientation: Int) {
        view.setupLayout()
        view.setPlayerSize(chatVisible)
        view.restoreSensorOrientationLater()

        // Any orientation other than portrait, including undefined, hides the chat button.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                view.showChatButton()
            }
            else -> {
                view.hideChatButton()
            }
        }
    }

    /**
     * Show the raid chat
     */
    fun onRaidStarted(raidChannel: ChatRaidChannel) {
        channel?.name?.let {
            view.showRaid(it, raidChannel)
        }
    }

    fun onRaidUserClicked(raidChannel: ChatRaidChannel) {
        // Opens the raiding user's channel, not the current one.
        view.openChannel(raidChannel.user.id)
    }

    //endregion

    fun toggleFullscreen() {
        // The view receives the value from before the toggle.
        view.setFullScreen(chatVisible)

        chatVisible = !chatVisible
    }

    fun setSharingEnabled(isEnabled: Boolean) {
        // Read by isSharingEnabled on later calls, but not by playerPreferences once it has been
        // built.
        userPreferences.putBoolean("sharing_enabled", isEnabled)
    }

    /**
     * How the view starts to observe the contract
     */
    fun startObserving() {
        observeUser()
    }

    /**
     * Deletes the locally stored tfuel traffic and clears the subscriptions
     */
    fun clearLocalData() {
        // The delete is not awaited, so disposables are cleared at once.
        Observable.just(appDatabase).subscribeOn(Schedulers.io())
                .map(object: Function<AppDatabase, Unit> {
                    override fun apply(it: AppDatabase) {
                        it.tfuelTrafficDao().delete()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

        disposables.clear()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun setView(view: ChannelDetailsContract.View) {
        this.view = view
        // Lays out the view using the current chatVisible and sharing state.
        view.apply {
            setupLayout()
            setListeners()
            setPlayerSize(chatVisible)
            setTFuelSharingButton(isSharingEnabled())
        }
    }
}
