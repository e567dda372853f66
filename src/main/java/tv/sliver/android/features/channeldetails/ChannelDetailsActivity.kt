/*
 * Shows one channel's live video next to its chat room, a channel-info bottom sheet, and optional
 * TFuel-earnings and giveaway overlays. It is the view half of a presenter pair. onCreate injects
 * the presenter, connects it to this activity, passes it the intent and any saved bundle, then
 * asks it for data. The ChannelDetailsContract.View overrides are how the presenter then fills and
 * changes the screen. Fragments live in nullable fields, so later calls update the attached
 * fragment instead of adding another, and back handling can tell which overlay is open. Inner
 * listener classes route player, keyboard, sheet, message and transition events to the presenter
 * or to the local show/hide helpers.
 */
package tv.sliver.android.features.channeldetails

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnPreDraw
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import javax.inject.Inject
import org.jalnevo.deliverysdk.ThetaDelivery
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoFragment
import tv.sliver.android.features.channeldetails.giveaway.GiveawayFragment
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsFragment
import tv.sliver.android.features.channelvideos.ChannelVideosActivity
import tv.sliver.android.features.chatroom.ChatRoomFragment
import tv.sliver.android.features.chatroom.views.ChatroomListener
import tv.sliver.android.features.dialogs.RateUsDialogActivity
import tv.sliver.android.features.videoplayers.BasePlayer
import tv.sliver.android.features.videoplayers.ExoPlayerView
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.Video
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.SendMessageView
import tv.sliver.android.ui.components.TaskManager
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.hideKeyboard
import tv.sliver.android.utils.showSnackbar

/**
 * Besides the contract view, the activity takes chat room and giveaway fragment callbacks, and
 * most of them forward straight to the presenter.
 */
class ChannelDetailsActivity : AppCompatActivity(), ChannelDetailsContract.View, ChatroomListener,
    GiveawayFragment.Listener {
    /**
     * Written by setupLayout and used as the top margin of the portrait panels, both there and
     * again each time chat input mode is entered or left.
     */
    private var topMargin: Int = 0
    /**
     * Landscape player width while the chat column is visible; the player height is derived from
     * it by UIHelpers.calculate16by9height.
     */
    private var playerWidth: Int = 0

    /**
     * Filled by the injection call at the start of onCreate; being lateinit, any use before that
     * throws.
     */
    @Inject
    lateinit var presenter: ChannelDetailsPresenter

    /**
     * Each fragment field is set when its fragment is first added, so later calls can test isAdded
     * and update the existing instance; the giveaway and earnings fields are cleared again on
     * removal.
     */
    private var chatRoomFragment: ChatRoomFragment? = null
    private var channelInfoFragment: ChannelInfoFragment? = null
    private var tFuelEarningsFragment: TFuelEarningsFragment? = null
    private var giveawayFragment: GiveawayFragment? = null

    /**
     * Lazy delegates create each listener once, so the object registered is the same one that can
     * later be compared or removed.
     */
    private val sendMessageListener: SendMessageView.Listener by lazy { SendMessageListener() }
    private val playerListener: BasePlayer.Listener by lazy { PlayerListener() }
    private val keyboardListener: KeyboardVisibilityEventListener by lazy { KeyboardEventListener() }
    private val bottomSheetListener: BottomSheetBehavior.BottomSheetCallback by lazy { BottomSheetListener() }
    /**
     * EnterTransitionListener removes itself through this same lazy instance, so removeListener
     * matches the object that setListeners added.
     */
    private val enterTransitionListener: Transition.TransitionListener by lazy {
        EnterTransitionListener()
    }

    // Lets the screen follow the device sensor again; kept as one Runnable so it can be removed
    private val orientationSensorAction = Runnable {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * The steps run in a fixed order: the presenter has its view, lifecycle owner, intent
     * arguments and saved state before getData asks it to fetch.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication)
            .appComponent
            .activityComponent
            .injectChannelDetailsActivity(this)
        super.onCreate(savedInstanceState)
        // The fullscreen flag hides the status bar for the whole activity.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        // The layout is set by numeric resource id, and onConfigurationChanged inflates the same
        // id again.
        setContentView(2131558433)
        supportActionBar?.hide()
        presenter.setView(this)
        presenter.setLifecycleOwner(this)
        presenter.readIntentArguments(intent)
        presenter.restoreFromBundle(savedInstanceState)
        presenter.getData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When an existing instance receives a new intent, its extras go to the presenter; a null
        // intent is ignored.
        intent?.let { presenter.onNewArguments(it.extras) }
    }

    /**
     * The activity handles this configuration change itself, so setContentView rebuilds the view
     * tree for the new orientation. Views are looked up with findViewById on each use rather than
     * cached, so later calls reach the new tree; the presenter then gets the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(2131558433)
        presenter.onConfigChanged(newConfig.orientation)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each back press closes one layer, in priority order: the emote panel, then the giveaway,
     * then TFuel earnings, then an expanded info sheet. Only when none of these is open does the
     * screen leave.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        when {
            // Closing the emote panel has the same effect as tapping the dim overlay that
            // setListeners wires.
            findViewById<SendMessageView>(R.id.o5).emotePanelOpen -> {
                findViewById<SendMessageView>(R.id.o5).closeEmotePanel()
                hideKeyboard(findViewById(R.id.E0))
                exitChatInputMode()
            }
            giveawayFragment != null && giveawayFragment!!.isAdded -> presenter.closeGiveaway()
            tFuelEarningsFragment != null && tFuelEarningsFragment!!.isAdded -> presenter.closeTFuelEarnings()
            BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.U)).state == BottomSheetBehavior.STATE_EXPANDED -> {
                BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.U)).state = BottomSheetBehavior.STATE_COLLAPSED
            }
            else -> {
                // The launcher is brought forward before finishAfterTransition, so leaving plays
                // the shared-element exit.
                TaskManager.bringLauncherToFront(this)
                finishAfterTransition()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Presenter state is written into the bundle before super saves the view state.
        presenter.saveToBundle(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * onStart and onStop are paired: onStart starts observing, initialises ThetaDelivery and
     * resumes the player, and onStop undoes all three.
     */
    override fun onStart() {
        super.onStart()
        presenter.startObserving()
        ThetaDelivery.init(this)
        findViewById<ExoPlayerView>(R.id.N3).resume()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        // In picture-in-picture the player overlay is hidden; when the window returns, the overlay
        // comes back and the player is resized for the full window.
        if (isInPictureInPictureMode) {
            findViewById<ExoPlayerView>(R.id.N3)?.hideOverlayView()
        } else {
            findViewById<ExoPlayerView>(R.id.N3)?.showOverlayView()
            setPlayerSize()
        }
    }

    override fun onStop() {
        // The player is paused and destroyed, the delivery SDK is shut down and presenter local
        // data is cleared, so onStart has to set all of these up again.
        findViewById<ExoPlayerView>(R.id.N3).pause()
        findViewById<ExoPlayerView>(R.id.N3).destroy()
        ThetaDelivery.destroy(this)
        presenter.clearLocalData()
        // Cancels any pending orientationSensorAction, so it cannot change orientation after the
        // activity has stopped.
        findViewById<CoordinatorLayout>(R.id.E0).removeCallbacks(orientationSensorAction)
        super.onStop()
    }

    /**
     * setPlayerVideo and showRestrictedNotice toggle the same two views in opposite directions:
     * the player view, and the N4 text that takes its place.
     */
    override fun setPlayerVideo(video: Video) {
        findViewById<ExoPlayerView>(R.id.N3).visibility = View.VISIBLE
        findViewById<TextView>(R.id.N4).visibility = View.GONE
        findViewById<ExoPlayerView>(R.id.N3).setLivestream(video)
    }

    override fun showMessage(messageRes: Int, duration: Int) {
        val message = resources.getString(messageRes)
        showSnackbar(message, duration)
    }

    override fun dismissDialog() {
        findViewById<ConstraintLayout>(R.id.b7).visibility = View.GONE
    }

    /**
     * Replaces whatever sits in the giveaway container, using the enter/exit animation pair;
     * hideGiveaway uses the reverse pair.
     */
    override fun showGiveaway(channelId: String) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.anim_7f010030, R.anim.anim_7f010032)
            // The reference is kept so back handling and hideGiveaway can find and remove this
            // fragment.
            giveawayFragment = GiveawayFragment.newInstance(channelId)
                .also { replace(2131362329, it) }
        }.commit()
    }

    override fun setChatroom(channel: Channel) {
        // An attached chat fragment just receives the new channel. Otherwise a new fragment is
        // created with this activity as its ChatroomListener.
        if (chatRoomFragment?.isAdded == true) {
            chatRoomFragment?.updateChannel(channel)
        } else {
            supportFragmentManager.beginTransaction().apply {
                chatRoomFragment = ChatRoomFragment.newInstance(channel, this@ChannelDetailsActivity)
                    .also { replace(2131362010, it) }
            }.commit()
        }
    }

    override fun showToast(messageRes: Int) {
        Toast.makeText(this, resources.getString(messageRes), Toast.LENGTH_LONG).show()
    }

    /**
     * Behaviour depends on orientation. In landscape with chat shown, the coordinator column gets
     * its dimension width and the player gets playerWidth and its derived height. In landscape
     * without chat, the column width is 0 and the player takes the full screen size. Portrait sets
     * the layout params of both the player and the notice text to the screen size.
     */
    override fun setPlayerSize(chatVisible: Boolean) {
        findViewById<ExoPlayerView>(R.id.N3).layoutParams.also { params ->
            findViewById<TextView>(R.id.N4).layoutParams.also { textParams ->
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (chatVisible) {
                        findViewById<CoordinatorLayout>(R.id.E0)?.layoutParams?.width =
                            resources.getDimension(2131099739).toInt()
                        findViewById<ExoPlayerView>(R.id.N3)
                            .applyVideoSize(intArrayOf(playerWidth, UIHelpers.calculate16by9height(
                                playerWidth)
                            ))
                        showChatButton()
                    } else {
                        findViewById<CoordinatorLayout>(R.id.E0)?.layoutParams?.width = 0
                        findViewById<ExoPlayerView>(R.id.N3)
                            .applyVideoSize(UIHelpers.getScreenSize(this@ChannelDetailsActivity))
                        // Hiding the chat in landscape also leaves chat input mode, so the overlay
                        // and send bar are not left on screen.
                        exitChatInputMode()
                    }
                    // The overlay-playing flag is true in landscape and false in portrait.
                    findViewById<ExoPlayerView>(R.id.N3).setOverlayPlaying(true)
                } else {
                    val size = UIHelpers.getScreenSize(this@ChannelDetailsActivity)
                    params.width = size[0]
                    params.height = size[1]
                    textParams.width = size[0]
                    textParams.height = size[1]
                    findViewById<ExoPlayerView>(R.id.N3).setOverlayPlaying(false)
                }
            }
        }
    }

    override fun setChannelInfo(channel: Channel) {
        // Same update-or-add pattern as setChatroom. When the info fragment reports onClosed, the
        // presenter opens the giveaway.
        if (channelInfoFragment?.isAdded == true) {
            channelInfoFragment?.bindChannel(channel)
        } else {
            supportFragmentManager.beginTransaction().apply {
                channelInfoFragment =
                        ChannelInfoFragment.newInstance(
                            channel,
                            object : ChannelInfoFragment.Listener {
                                override fun onClosed() {
                                    presenter.openGiveaway()
                                }
                            })
                            .also { replace(2131362002, it) }
            }.commit()
        }
    }

    override fun setEmotesToUseInChat(list: ArrayList<Any>) {
        findViewById<SendMessageView>(R.id.o5).setEmotesToUseInChat(list)
    }

    /**
     * Matches the two landscape branches of setPlayerSize, except that full screen hides the chat
     * button instead of leaving chat input mode.
     */
    override fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            findViewById<CoordinatorLayout>(R.id.E0)?.layoutParams?.width = 0
            findViewById<ExoPlayerView>(R.id.N3).applyVideoSize(UIHelpers.getScreenSize(this@ChannelDetailsActivity))
            hideChatButton()
        } else {
            findViewById<CoordinatorLayout>(R.id.E0)?.layoutParams?.width =
                resources.getDimension(2131099739).toInt()
            findViewById<ExoPlayerView>(R.id.N3)
                .applyVideoSize(intArrayOf(playerWidth, UIHelpers.calculate16by9height(playerWidth)))
            showChatButton()
        }
    }

    /**
     * The chat button is hidden while earnings are shown, and hideTFuelEarnings shows it again.
     */
    override fun showTFuelEarnings(tfuelEnabled: Boolean?) {
        hideChatButton()
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.anim_7f010030, R.anim.anim_7f010032)
            tFuelEarningsFragment = TFuelEarningsFragment.newInstance(tfuelEnabled,
                object : TFuelEarningsFragment.Listener {
                    override fun onCloseClicked() {
                        presenter.closeTFuelEarnings()
                    }

                    // A sharing change goes to the presenter and also updates the TFuel button at
                    // once, without waiting for the presenter to call back.
                    override fun onSharingChanged(isChecked: Boolean) {
                        presenter.setSharingEnabled(isChecked)
                        setTFuelSharingButton(isChecked)
                    }
                })
                .also { replace(2131363002, it) }
        }.commit()
    }

    override fun showRestrictedNotice() {
        findViewById<ExoPlayerView>(R.id.N3).visibility = View.GONE
        findViewById<TextView>(R.id.N4).visibility = View.VISIBLE
    }

    /**
     * Each state pairs one label string with one background drawable, picked by resource id.
     */
    override fun setTFuelSharingButton(isActive: Boolean) {
        if (isActive) {
            findViewById<TextView>(R.id.x6).text = resources.getString(2131952050)
            findViewById<LinearLayout>(R.id.w6)
                .setBackgroundResource(2131165336)
        } else {
            findViewById<TextView>(R.id.x6).text = resources.getString(2131952043)
            findViewById<LinearLayout>(R.id.w6)
                .setBackgroundResource(2131165313)
        }
    }

    override fun showFollowButton() {
        findViewById<ConstraintLayout>(R.id.b7).visibility = View.VISIBLE
    }

    /**
     * Fills in both raid labels and shows the raid container. The y4 view's scaleX then animates
     * to 0 over 15000 ms, and when that ends the raid is handled as if the user had tapped it. The
     * isDestroyed check keeps the presenter from being called after the activity is gone.
     */
    override fun showRaid(channelName: String, raidChannel: ChatRaidChannel) {
        findViewById<TextView>(R.id.A4).text = resources.getString(2131952224, channelName)
        findViewById<TextView>(R.id.z4).text = raidChannel.user.username
        findViewById<LinearLayout>(R.id.x4).visibility = View.VISIBLE
        findViewById<View>(R.id.y4).animate().scaleX(0f).setDuration(15000).setListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (!isDestroyed) {
                    presenter.onRaidUserClicked(raidChannel)
                }
            }
        })
    }

    /**
     * Removing before posting means repeated calls restart the 5000 ms wait instead of queueing
     * several runs.
     */
    override fun restoreSensorOrientationLater() {
        findViewById<CoordinatorLayout>(R.id.E0).removeCallbacks(orientationSensorAction)
        findViewById<CoordinatorLayout>(R.id.E0).postDelayed(orientationSensorAction, 5000)
    }

    /**
     * finish runs before start, so the new channel opens as a fresh instance with its scene
     * transition; passing this activity keeps the Activity cast in start valid.
     */
    override fun openChannel(channelId: String) {
        finish()
        start(this, channelId)
    }

    /**
     * showChatButton runs even when no earnings fragment exists. Clearing the field lets back
     * handling move on to the next layer.
     */
    override fun hideTFuelEarnings() {
        showChatButton()
        tFuelEarningsFragment?.also {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.anim_7f01002f, R.anim.anim_7f010033)
                remove(it)
            }.commit()
            tFuelEarningsFragment = null
        }
    }

    override fun onCloseClick() {
        presenter.openGiveaway()
    }

    override fun openChannelVideos(channelId: String) {
        ChannelVideosActivity.start(this, channelId, false)
        finish()
    }

    /**
     * Visibility is set only when it would change; hideChatButton follows the same pattern.
     */
    override fun showChatButton() {
        if (findViewById<FloatingActionButton>(R.id.Y).visibility != View.VISIBLE) {
            findViewById<FloatingActionButton>(R.id.Y).visibility = View.VISIBLE
        }
    }

    override fun hideChatButton() {
        if (findViewById<FloatingActionButton>(R.id.Y).visibility != View.GONE) {
            findViewById<FloatingActionButton>(R.id.Y).visibility = View.GONE
        }
    }

    override fun onRaidChannelOpened(raidChannel: ChatRaidChannel) {
        presenter.onRaidStarted(raidChannel)
    }

    override fun showChatRaid(channel: ChatRaidChannel?) {
        presenter.showChatRaid(channel)
    }

    /**
     * The field is cleared after removal, so onBackPressed no longer sends back presses to
     * closeGiveaway.
     */
    override fun hideGiveaway() {
        giveawayFragment?.also {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.anim_7f01002f, R.anim.anim_7f010033)
                remove(it)
            }.commit()
            giveawayFragment = null
        }
    }

    override fun onBackClicked() {
        presenter.closeGiveaway()
    }

    override fun showRateUsDialog() {
        RateUsDialogActivity.start(this)
    }

    override fun setupLayout() {
        // topMargin takes size[1], and playerWidth is size[0] minus the side-column dimension. For
        // example, 2340 wide with a 400 px dimension gives 1940. setPlayerSize and setFullScreen
        // read playerWidth, which stays 0 until this runs.
        val size = UIHelpers.getScreenSize(this)
        topMargin = size[1]
        playerWidth = size[0] - resources.getDimension(2131099739).toInt()
        // In portrait the chat frame, the N6 and F2 panels and the TFuel button all start
        // topMargin down. The button adds one extra dimension offset on top of that.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val chatroomParams = findViewById<FrameLayout>(R.id.Z).layoutParams as CoordinatorLayout.LayoutParams
            val panelParams = findViewById<FrameLayout>(R.id.n6).layoutParams as CoordinatorLayout.LayoutParams
            val frameParams = findViewById<FrameLayout>(R.id.f2).layoutParams as CoordinatorLayout.LayoutParams
            val tfuelButtonParams = findViewById<LinearLayout>(R.id.w6).layoutParams as CoordinatorLayout.LayoutParams
            chatroomParams.topMargin = topMargin
            panelParams.topMargin = topMargin
            frameParams.topMargin = topMargin
            tfuelButtonParams.topMargin = topMargin + resources.getDimension(2131100391).toInt()
        }
        // Two seconds after layout the orientation is handed back to the sensor; onStop cancels
        // this if it has not run yet.
        findViewById<CoordinatorLayout>(R.id.E0).postDelayed(orientationSensorAction, 2000)
    }

    /**
     * Entering chat input dims the screen with the overlay and hides the info sheet and chat
     * button. In portrait it also drops the chat frame's bottom margin, then shows the send bar.
     */
    private fun enterChatInputMode() {
        showOverlay()
        findViewById<FrameLayout>(R.id.U).apply {
            visibility = View.GONE
        }
        findViewById<FloatingActionButton>(R.id.Y).apply {
            visibility = View.GONE
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val keyboardParams = findViewById<FrameLayout>(R.id.Z).layoutParams as CoordinatorLayout.LayoutParams
            keyboardParams.setMargins(0, topMargin, 0, 0)
        }
        findViewById<SendMessageView>(R.id.o5).visibility = View.VISIBLE
    }

    /**
     * Leaving chat input reverses enterChatInputMode. In portrait the bottom margin comes back as
     * the same dimension setListeners adds to the sheet. The send bar becomes INVISIBLE, so it
     * keeps its space, and it returns to resize mode. The chat is then refreshed.
     */
    private fun exitChatInputMode() {
        hideOverlay()
        findViewById<FrameLayout>(R.id.U).apply {
            visibility = View.VISIBLE
        }
        findViewById<FloatingActionButton>(R.id.Y).apply {
            visibility = View.VISIBLE
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val keyboardParams = findViewById<FrameLayout>(R.id.Z).layoutParams as CoordinatorLayout.LayoutParams
            keyboardParams.setMargins(0, topMargin, 0, resources.getDimension(2131099740).toInt())
        }
        findViewById<SendMessageView>(R.id.o5).visibility = View.INVISIBLE
        findViewById<SendMessageView>(R.id.o5).setAdjustResizeMode()
        chatRoomFragment?.refreshChat()
    }

    /**
     * The overlay starts at alpha 0 and fades in. Clearing the listener matters because
     * ViewPropertyAnimator keeps its listener across animations, and the one left by hideOverlay
     * would otherwise set the overlay GONE when this fade-in ended.
     */
    private fun showOverlay() {
        findViewById<View>(R.id.G3).apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                    .alpha(1f)
                    .setListener(null)
        }
    }

    /**
     * Setting GONE once the fade ends also stops the overlay from catching taps.
     */
    private fun hideOverlay() {
        findViewById<View>(R.id.G3).animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                findViewById<View>(R.id.G3).visibility = View.GONE
            }
        })
    }

    /**
     * A panel is restored only when its alpha is exactly 0; a panel caught partway through an
     * animation is left alone.
     */
    fun restoreHiddenViews() {
        if (findViewById<FrameLayout>(R.id.Z).alpha == 0f) {
            showChatroomPanel()
        }
        if (findViewById<FrameLayout>(R.id.U).alpha == 0f) {
            showChannelInfoPanel()
        }
        if (findViewById<View>(R.id.w6).alpha == 0f) {
            showTFuelButton()
        }
    }

    /**
     * Each show helper animates back to rest values and clears the listener, for the same reason
     * given in showOverlay.
     */
    fun showTFuelButton() {
        findViewById<View>(R.id.w6).animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(null)
    }

    fun showChatroomPanel() {
        findViewById<View>(R.id.Z).animate()
            .translationY(0f)
            .alpha(1f)
            .setListener(null)
    }

    fun showChannelInfoPanel() {
        findViewById<View>(R.id.U).animate()
            .alpha(1f)
            .translationY(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(null)
        findViewById<View>(R.id.Y).animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setListener(null)
    }

    inner class SendMessageListener: SendMessageView.Listener {

        /**
         * The keyboard is hidden before the message is handed to the presenter.
         */
        override fun onMessageSubmitted(content: String) {
            UIHelpers.hideKeyboard(this@ChannelDetailsActivity)
            presenter.sendChatMessage(content)
        }
    }

    /**
     * Player events map as follows: traffic goes to the presenter, the size toggle switches full
     * screen, exit acts like a back press, and retry fetches the data again.
     */
    inner class PlayerListener: BasePlayer.Listener {
        override fun onTrafficUpdate(tfuelTraffic: TfuelTraffic) {
            presenter.saveTfuelTraffic(tfuelTraffic)
        }

        override fun onToggleSizeRequested() {
            presenter.toggleFullscreen()
        }

        override fun onExitRequested() {
            onBackPressed()
        }

        override fun onRetryRequested() {
            presenter.getData()
        }
    }

    inner class KeyboardEventListener: KeyboardVisibilityEventListener {

        /**
         * When the keyboard appears, the emote panel closes and chat input mode starts. When it
         * hides, input mode ends only if the emote panel is not open, so switching from keyboard
         * to emotes keeps input mode.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                findViewById<SendMessageView>(R.id.o5).closeEmotePanel()
                enterChatInputMode()
            } else {
                if (!findViewById<SendMessageView>(R.id.o5).emotePanelOpen) {
                    exitChatInputMode()
                }
            }
        }
    }

    inner class BottomSheetListener: BottomSheetBehavior.BottomSheetCallback() {
        /**
         * The chat button scales as 1 − slideRatio; a ratio of 0.25 gives a scale of 0.75.
         */
        override fun onSlide(sheet: View, slideRatio: Float) {
            findViewById<View>(R.id.Y).also {
                it.animate()
                    .scaleX(1 - slideRatio)
                    .scaleY(1 - slideRatio)
                    .setDuration(0)
                    .setListener(null)
                    .start()
            }

            // At ratio 0, the collapsed state, the info list scrolls back to the top.
            if (slideRatio == 0f) {
                channelInfoFragment?.scrollToTop()
            }

            channelInfoFragment?.updateSlideOffset(slideRatio)

            // At ratio 1, the fully expanded state, the chat button loses its click action. Any
            // lower ratio puts the keyboard-opening click back if it is missing.
            if (slideRatio == 1f) {
                findViewById<View>(R.id.Y).setOnClickListener(null)
            } else {
                findViewById<View>(R.id.Y).also { fab ->
                    if (!fab.hasOnClickListeners()) {
                        fab.setOnClickListener {
                            findViewById<SendMessageView>(R.id.o5)?.showKeyboard()
                        }
                    }
                }
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
    }

    /**
     * After the enter transition ends, the presenter reloads and the listener removes itself, so
     * this runs once per transition.
     */
    inner class EnterTransitionListener: Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition?) {
            presenter.reload()
            window.enterTransition.removeListener(enterTransitionListener)
        }

        override fun onTransitionResume(transition: Transition?) {
        }

        override fun onTransitionPause(transition: Transition?) {
        }

        override fun onTransitionCancel(transition: Transition?) {
        }

        override fun onTransitionStart(transition: Transition?) {
        }
    }

    override fun setListeners() {
        // doOnPreDraw waits until views are measured. The chat frame is moved up by its own
        // height, and the info sheet's height becomes that height plus a dimension. With a chat
        // height of 800 and a dimension of 120, the chat translationY is -800 and the sheet height
        // is 920.
        findViewById<FrameLayout>(R.id.Z).doOnPreDraw {
            findViewById<FrameLayout>(R.id.Z).translationY = -findViewById<FrameLayout>(R.id.Z).height.toFloat()
            findViewById<FrameLayout>(R.id.U).layoutParams.height =
                findViewById<FrameLayout>(R.id.Z).height + resources.getDimension(2131099740).toInt()
        }
        findViewById<FrameLayout>(R.id.U).doOnPreDraw {
            // The sheet is pushed down by the same dimension that was added to its height.
            findViewById<FrameLayout>(R.id.U).translationY = resources.getDimension(2131099740)
        }
        // Removed again inside EnterTransitionListener.onTransitionEnd.
        window.enterTransition.addListener(enterTransitionListener)
        findViewById<ExoPlayerView>(R.id.N3).listener = playerListener
        findViewById<LinearLayout>(R.id.w6).setOnClickListener {
            presenter.openTFuelEarnings()
        }
        (BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.U))).also {
            // The callback ties the chat button's scale and click action to the sheet's slide
            // position.
            it.addBottomSheetCallback(bottomSheetListener)
        }
        // A tap on the overlay does the same as the emote-panel branch of onBackPressed.
        findViewById<View>(R.id.G3).setOnClickListener {
            findViewById<SendMessageView>(R.id.o5).closeEmotePanel()
            hideKeyboard(findViewById(R.id.E0))
            exitChatInputMode()
        }
        findViewById<FloatingActionButton>(R.id.Y).also {
            // BottomSheetListener clears this click action when the sheet is fully expanded and
            // puts it back otherwise.
            it.setOnClickListener {
                findViewById<SendMessageView>(R.id.o5)?.showKeyboard()
            }
        }
        findViewById<SendMessageView>(R.id.o5).setListener(sendMessageListener)
        KeyboardVisibilityEvent.setEventListener(this, keyboardListener)
    }

    /**
     * The two builders differ only in the extra key, id or alias, that the presenter reads. Both
     * start functions need an Activity context for the scene transition, or the cast throws.
     */
    companion object {

        private fun buildIntentForId(context: Context, channelId: String): Intent {
            return Intent(context, ChannelDetailsActivity::class.java).apply {
                Bundle().also {
                    it.putString("argument_channel_id", channelId)
                }.also {
                    putExtras(it)
                }
            }
        }

        private fun buildIntentForAlias(context: Context, channelAlias: String): Intent {
            return Intent(context, ChannelDetailsActivity::class.java).apply {
                Bundle().also {
                    it.putString("argument_channel_alias", channelAlias)
                }.also {
                    putExtras(it)
                }
            }
        }

        fun start(context: Context, channelId: String) {
            context.startActivity(
                buildIntentForId(context, channelId),
                ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            )
        }

        fun startByAlias(context: Context, channelAlias: String) {
            context.startActivity(
                buildIntentForAlias(context, channelAlias),
                ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            )
        }
    }
}
