/*
 * Shows a channel's giveaway screen and turns the presenter's callbacks into screen changes or
 * launched activities. Once the view exists, the fragment hands the presenter itself, the streamer
 * id and its lifecycle, and then asks it to load. The presenter answers through showGiveaway,
 * which is called again with the whole GiveawayData each time a source arrives. Taps on adapter
 * items go back to the presenter through listeners set in setUpListeners. The host activity must
 * implement Listener, which handles the back button.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_giveaway.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity
import tv.sliver.android.features.dialogs.NewItemPopupActivity
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Quiz
import tv.sliver.android.models.game.QuizzChoice

class GiveawayFragment : Fragment(), GiveawayContract.View {

    /**
     * Filled by the Dagger injection in onCreate, so neither field can be used before that call.
     */
    @Inject lateinit var presenter: GiveawayPresenter
    @Inject lateinit var adapter: GiveawayAdapter
    /**
     * Set by newInstance or restored from saved state in onCreate; onViewCreated and
     * onSaveInstanceState read it, and they throw UninitializedPropertyAccessException if neither
     * path set it.
     */
    private lateinit var streamerId: String
    private lateinit var listener: Listener

    override fun openDailyRewards(newDailyReward: Boolean) {
        DailyRewardsActivity.launch(requireActivity(), newDailyReward)
    }

    override fun showPrizeDetails(prize: Prize) {
        PrizeDetailsActivity.launch(requireActivity(), prize)
    }

    override fun showInventoryItem(inventoryItem: InventoryItem) {
        NewItemPopupActivity.start(requireActivity(), inventoryItem)
    }

    override fun showPrize(prize: Prize) {
        CrateActivity.startWithPrize(requireActivity(), prize)
    }

    override fun showGiveaway(giveawayData: GiveawayData) {
        // Presenter results arrive asynchronously and may land after the fragment is detached; the
        // synthetic view lookups below need an attached fragment with a view.
        if (isAdded) {
            // A null program and a program without a raffle both show the empty-state layout; data
            // is passed to the adapter only when a raffle exists.
            if (giveawayData.program?.raffle == null) {
                noGiveawayLayout.visibility = View.VISIBLE
                giveawayRecyclerView.visibility = View.GONE
            } else {
                noGiveawayLayout.visibility = View.GONE
                giveawayRecyclerView.visibility = View.VISIBLE
                adapter.setData(giveawayData)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so listener is always set before onViewCreated wires the back
        // button.
        if (context is Listener) {
            listener = context
        } else {
            throw ClassCastException("Giveaway Fragment parent needs to implement Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectGiveawayFragment(this)

        // Only a recreated fragment restores the id here; a fresh instance keeps the value
        // newInstance assigned.
        if (savedInstanceState != null) {
            savedInstanceState.getString(KEY_STREAMER_ID)?.let { streamerId = it }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_giveaway, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id lets the fragment rebuild after process death, because newInstance stores
        // it in a field and not in the arguments.
        outState.putString(KEY_STREAMER_ID, streamerId)
    }

    override fun onStop() {
        // Cancels the presenter's tracked subscriptions; the coin-economy request and the user
        // LiveData observer are not in that set.
        presenter.clearDisposables()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener { listener.onBackClicked() }

        //Avoid click through
        giveawayContainer.setOnClickListener(null)

        // Order matters: setLifecycle starts observing the user at once and calls the view, and
        // getData reads the channel id, so both must be set first.
        presenter.setView(this)
        presenter.setStreamerId(streamerId)
        presenter.setLifecycle(this)
        presenter.getData()

        setUpListeners()
    }

    /**
     * Routes each adapter item callback to a presenter action, with a null amount or boost passed
     * as 0, and only then attaches the adapter.
     */
    fun setUpListeners() {
        adapter.quizListener = object : GiveawayQuizView.Listener {
            override fun onStakeAdded(quiz: Quiz, stakedAmount: Int) {
                presenter.boostQuiz(quiz, stakedAmount)
            }

            override fun onQuizAnswered(quiz: Quiz, choice: QuizzChoice, boost: Int?) {
                presenter.placeNormalBet(quiz, choice, boost ?: 0)
            }
        }
        adapter.prizesListener = object : GiveawayPrizesView.Listener {
            override fun onPrizeClick(prize: Prize) {
                presenter.openPrize(prize)
            }
        }
        adapter.winnersListener = object : GiveawayWinnersView.Listener {
            override fun onPrizeClicked(prize: Prize) {
                presenter.openPrize(prize)
            }
        }
        adapter.surveyListener = object : GiveawaySurveyView.Listener {
            override fun onQuizAnswered(quiz: Quiz, choice: QuizzChoice, amount: Int?) {
                presenter.placeSurveyBet(quiz, choice, amount ?: 0)
            }
        }
        giveawayRecyclerView.adapter = adapter
    }

    interface Listener {
        fun onBackClicked()
    }

    companion object {
        private const val KEY_STREAMER_ID = "streamer_id"

        /**
         * The id is kept in a plain field, so onSaveInstanceState is what carries it across
         * recreation.
         */
        fun newInstance(streamerId: String) = GiveawayFragment()
            .also { it.streamerId = streamerId }
    }

}
