/*
 * Builds one shared GiveawayData from four sources: the live program, daily-reward progress, the
 * coin economy and the locally stored user. It pushes the whole object to the view after each
 * source updates. It also sends bets and boosts and keeps a local running stake total. Callers
 * must call setView, setStreamerId and setLifecycle before getData. Network work runs on the io
 * scheduler and results are delivered on the main thread, and most subscriptions are collected so
 * that refresh or clearDisposables can cancel them together.
 */
package tv.sliver.android.features.channeldetails.giveaway

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Program
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.QuizzChoice
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.push.DailyRewardsWorker
import tv.sliver.android.utils.UserPreferences

class GiveawayPresenter @Inject constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val appDatabase: AppDatabase
) : GiveawayContract.UserActions {

    private lateinit var view: GiveawayContract.View
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var channelId: String
    /**
     * Changed by placeBet as bets are made and lowered by boostQuiz, never going below zero.
     */
    private var stakedAmount = 0
    /**
     * One mutable instance that every callback writes into, so each showGiveaway call carries all
     * the data loaded so far.
     */
    private val giveawayData = GiveawayData()
    private var disposables = CompositeDisposable()

    override fun getData() {
        //Initial data fetching. refresh comes first, as it clears the pending requests.
        refresh()
        getDailyRewardProgress(false)
        getCoinEconomy()
    }

    override fun getCoinEconomy() {
        // Not added to disposables, so refresh and onStop do not cancel it; errors go to a
        // GeneralErrorHandler with an empty body.
        apiManager.gameClient.getCoinEconomy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    giveawayData.coinEconomy = it.coinEconomy
                    view.showGiveaway(giveawayData)
                }, GeneralErrorHandler {})
    }

    override fun getDailyRewardProgress(scheduleWorker: Boolean) {
        // Without a stored user id, no request is made and the progress stays unset.
        userPreferences.getUserId()?.let {
            disposables.add(
                    apiManager.userClient.getDailyRewardsProgress(it)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    Consumer {
                                        giveawayData.dailyRewardsProgress = it
                                        view.showGiveaway(giveawayData)
                                        // Only the bet path passes true; the worker is scheduled
                                        // using the server's seconds to the next reward.
                                        if (scheduleWorker)
                                            DailyRewardsWorker.scheduleWork(
                                                    it.secondsToNextReward.toLong(),
                                                    true,
                                                    userPreferences)
                                    },
                                    GeneralErrorHandler()))
        }
    }

    override fun getPrograms() {
        // Each failure resubscribes after a 12-second delay, over and over, so the error handler
        // is not reached while retries continue.
        disposables.add(
                apiManager.channelClient.listChannelPrograms(channelId, null, 1, Program.STATUS_LIVE, true)
                        .subscribeOn(Schedulers.io())
                        .map(GameParser.parsePrograms)
                        .retryWhen { observable -> observable.delay(12L, TimeUnit.SECONDS) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            giveawayData.program = it
                            view.showGiveaway(giveawayData)
                        }, GeneralErrorHandler()))
    }

    fun placeNormalBet(quiz: Quiz, choice: QuizzChoice, boost: Int) {
        placeBet(quiz, boost, Quiz.TYPE_NORMAL)
    }

    /**
     * Survey with minStake 10: total +10 and stake 10. Trivia with minStake 10 and payout 1.5:
     * stake 15, added to the total only when correctChoice equals the user's choice. Any other
     * type with minStake 10: total −10 and stake 10. The total changes before the request is sent.
     */
    fun placeBet(quiz: Quiz, boost: Int, quizType: String) {
        val stake: Int
        when (quizType) {
            Quiz.TYPE_SURVEY -> {
                // Collect stake
                stakedAmount += quiz.minStake
                stake = quiz.minStake
            }
            Quiz.TYPE_TRIVIA -> {
                // Reward stake
                stake = (quiz.minStake * quiz.payout).toInt()
                if (quiz.correctChoice == quiz.userChoice?.choice) {
                    stakedAmount += stake
                }
            }
            else -> {
                stakedAmount -= quiz.minStake
                stake = quiz.minStake
            }
        }
        disposables.add(
                apiManager.gameClient.bet(userPreferences.getUserId()!!, GameParser.createChoiceBetBody(quiz.id, boost, stake))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(GameParser.parseMakeBetAnswer)
                        .subscribe(Consumer {
                            // A daily check-in opens the rewards screen and reloads progress with
                            // the worker scheduled.
                            if (it.isDailyCheckIn) {
                                view.openDailyRewards(true)
                                getDailyRewardProgress(true)
                            }
                            it.badge?.let { inventoryItem -> view.showInventoryItem(inventoryItem) }
                        }, GeneralErrorHandler()))
    }

    fun boostQuiz(quiz: Quiz, stakedAmount: Int) {
        // The parameter shadows the field. For example, a total of 20 with a boost of 30 becomes
        // 0, and a total of 20 with a boost of 5 becomes 15.
        this.stakedAmount = if (this.stakedAmount - stakedAmount < 0) 0 else this.stakedAmount - stakedAmount

        disposables.add(
                apiManager.gameClient.boost(userPreferences.getUserId()!!, GameParser.createBetBody(quiz.id, stakedAmount))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { /*no-op*/ }, GeneralErrorHandler()))
    }

    fun openPrize(prize: Prize) {
        // Only the exact type string "crate" opens the crate flow; every other type shows prize
        // details.
        if (prize.type == "crate") {
            view.showPrize(prize)
        } else {
            view.showPrizeDetails(prize)
        }
    }

    fun placeSurveyBet(quiz: Quiz, choice: QuizzChoice, boost: Int) {
        placeBet(quiz, boost, Quiz.TYPE_SURVEY)
    }

    fun refresh() {
        // Clearing first drops any pending program, daily-reward or bet requests before the new
        // program request starts.
        clearDisposables()

        getPrograms()
    }

    fun clearDisposables() {
        // clear() disposes the current subscriptions but leaves the container usable for later
        // adds.
        disposables.clear()
    }

    override fun setView(view: GiveawayContract.View) {
        this.view = view
    }

    override fun setLifecycle(lifecycleOwner: LifecycleOwner) {
        // Observation begins at once, so setView must already have been called.
        this.lifecycleOwner = lifecycleOwner
        observeUser()
    }

    override fun setStreamerId(channelId: String) {
        this.channelId = channelId
    }

    private fun observeUser() {
        // The LiveData observer is tied to lifecycleOwner and is removed when it is destroyed;
        // null emissions are ignored.
        appDatabase.userDao()
                .getUser()
                .observe(lifecycleOwner, Observer {
                    if (it != null) {
                        giveawayData.user = it
                        view.showGiveaway(giveawayData)
                    }
                })
    }

    companion object
}
