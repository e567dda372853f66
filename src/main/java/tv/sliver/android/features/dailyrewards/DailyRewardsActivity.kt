/*
 * Hosts the daily rewards screen. It injects the presenter, registers itself as the presenter's
 * view and requests the reward list in onCreate. The presenter then calls back into showRewards,
 * the progress methods and the error methods. The end of the enter transition is reported so
 * rewards are drawn only after it finishes. showRewards builds one DailyRewardView per prize and
 * binds the header and footer, and a touch override lets the user drag the content down to dismiss
 * the screen.
 */
package tv.sliver.android.features.dailyrewards

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_daily_rewards.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.inventory.InventoryActivity
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.game.Prize
import tv.sliver.android.ui.components.TransitionListenerAdapter
import tv.sliver.android.ui.components.WebViewActivity
import tv.sliver.android.utils.UIHelpers

class DailyRewardsActivity : AppCompatActivity(), DailyRewardsContract.View {

    /**
     * Filled by the injector in onCreate before super.onCreate, so nothing may use it earlier.
     */
    @Inject lateinit var presenter: DailyRewardsPresenter
    private var newDailyReward: Boolean = false

    /**
     * These hold the raw Y of the last ACTION_DOWN, the drag distance that must be passed before
     * the content follows the finger, and whether the current gesture may drag the screen. The
     * offset is read from dimensions in onCreate.
     */
    var baseTouchedY = -1
    var activityTranslateOffset = -1f
    var canSwipeClose: Boolean = true

    companion object {
        private const val ARGUMENT_NEW_DAILY_REWARD = "argument_new_daily_reward"

        /**
         * Needs an Activity context, since the scene transition options are built from it.
         * newDailyReward travels as an intent extra and decides whether the header shows the
         * latest prize.
         */
        fun launch(context: Context, newDailyReward: Boolean = false) {
            val intent = Intent(context, DailyRewardsActivity::class.java)
            val extras = Bundle()
            extras.putBoolean(ARGUMENT_NEW_DAILY_REWARD, newDailyReward)
            intent.putExtras(extras)

            val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle()
            context.startActivity(intent, options)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectDailyRewardsActivity(this)
        super.onCreate(savedInstanceState)
        // The view must be set before getDailyRewardsList, which calls showProgress on it at once.
        presenter.setView(this)

        setContentView(R.layout.activity_daily_rewards)
        supportActionBar?.hide()

        // The presenter holds back the reward list until both the data and this transition-end
        // signal have arrived.
        window.enterTransition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                presenter.onEnterTransitionEnd()
            }
        })

        activityTranslateOffset = resources.getDimension(R.dimen.base_translate_offset)
        newDailyReward = intent.getBooleanExtra(ARGUMENT_NEW_DAILY_REWARD, false)
        presenter.getDailyRewardsList()

        daily_rewards_close.setOnClickListener { close() }
        // Retry repeats the whole load: the list first, then progress.
        daily_rewards_retry.setOnClickListener {
            presenter.getDailyRewardsList()
        }

    }

    /**
     * Disposing the subscriptions stops pending responses from calling back into the view after
     * the screen stops.
     */
    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }

    private fun isScrolled(): Boolean =
            daily_rewards_container.scrollY != 0

    override fun hideProgress() {
        daily_rewards_progress.visibility = View.GONE
    }

    override fun showProgress() {
        daily_rewards_progress.visibility = View.VISIBLE
    }

    override fun showRewards(rewards: List<Prize>, userProgress: DailyRewardsProgress) {

        // Clearing first keeps a repeated call from appending a second set of tiles.
        daily_rewards_gridlayout.removeAllViews()
        for ((i, prize) in rewards.withIndex()) {
            val dailyRewardView = DailyRewardView(this)
            // Every seventh tile, at indices 6, 13, 20 and so on, is flagged as large-space.
            dailyRewardView.bindReward(prize, i, userProgress, (i + 1) % 7 == 0)
            dailyRewardView.listener = DailyRewardListener()
            daily_rewards_gridlayout.addView(dailyRewardView)
        }

        // The footer listener is replaced on every call. It opens the support article in a web
        // view or opens the inventory screen.
        daily_rewards_footer.listener = object : DailyRewardsFooter.Listener {
            override fun onSupportClick() {
                WebViewActivity.start(this@DailyRewardsActivity, "https://support.streaming-app.example/hc/en-us/articles/360023054174-Daily-Rewards")
            }

            override fun onInventoryClick() {
                InventoryActivity.start(this@DailyRewardsActivity)
            }
        }
        daily_rewards_header.bind(newDailyReward, rewards, userProgress)

        // Show contents
        daily_rewards_container.visibility = View.VISIBLE
        // setListener(null) drops any listener left on the container's animator before it fades to
        // full opacity.
        daily_rewards_container.animate()
                .alpha(1f)
                .setListener(null)
    }

    override fun openCrate(prize: Prize) {
        CrateActivity.startWithPrize(this, prize)
    }

    override fun showError() {
        cl_error.visibility = View.VISIBLE
    }

    override fun hideError() {
        cl_error.visibility = View.GONE
    }

    override fun openPrizeDetails(prize: Prize) {
        PrizeDetailsActivity.launch(this, prize)
    }

    /**
     * Touches are examined before child views see them, so a downward drag can move the whole
     * screen. A drag only counts when the scroll container was at the top at ACTION_DOWN.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            baseTouchedY = motionEvent.rawY.toInt()
            canSwipeClose = !isScrolled()
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (canSwipeClose) {
                val y = motionEvent.rawY.toInt() - baseTouchedY

                if (y > activityTranslateOffset) {
                    // With a 100 px offset, a 300 px drag moves the container to y = (300 - 100) *
                    // 0.8 = 160. Moves at or below the offset pass through to child views
                    // unchanged.
                    val depTransY = (y - activityTranslateOffset) * 0.8f
                    fl_activity_container.animate()
                            .y(depTransY)
                            .setDuration(0)
                            .start()
                    // Returning true keeps the move from reaching the scroll container, so it does
                    // not scroll during the drag.
                    return true
                }
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (canSwipeClose) {
                val diff = motionEvent.rawY.toInt() - baseTouchedY
                // The drag must reach the first value from UIHelpers.getScreenSize to close.
                // Shorter drags spring back over 300 ms.
                if (diff >= UIHelpers.getScreenSize(this)[0]) {
                    close()
                } else {
                    fl_activity_container.animate()
                            .y(0f)
                            .setInterpolator(OvershootInterpolator())
                            .setDuration(300)
                }

                // A release past the offset is consumed so child views do not react to it. Shorter
                // releases reach them normally.
                if (diff > activityTranslateOffset) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    private fun close() {
        // Plays the return of the scene transition set up in launch before finishing.
        finishAfterTransition()
    }

    /**
     * Forwards tile taps to the presenter, which chooses between the crate and prize details
     * screens.
     */
    inner class DailyRewardListener : DailyRewardView.Listener {
        override fun onRewardClick(prize: Prize) {
            presenter.onPrizeClicked(prize)
        }
    }
}
