/*
 * Builds a giveaway screen from one GiveawayData. Position 0 shows the raffle prizes (type 0), or
 * its winners (type 2) once the raffle status is STATUS_CLOSED. Positions 1 to bets.size show quiz
 * bets (type 1), and later positions show polls (type 3). getItemViewType works out the type from
 * the position and the current data, onCreateViewHolder builds the view and wires one of four
 * listeners, and onBindViewHolder indexes into bets or polls. The four lateinit listeners must be
 * set before the first view is created, and setData swaps the data and redraws every row.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.models.game.Raffle

class GiveawayAdapter @Inject constructor(
        private var giveawayData: GiveawayData
) : RecyclerView.Adapter<GiveawayAdapter.ViewHolder>() {

    companion object {
        const val SPAN_COUNT = 8
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        constructor(view: GiveawayPrizesView) : super(view) {
            this.view = view
        }

        constructor(view: GiveawayWinnersView) : super(view) {
            this.view = view
        }

        constructor(view: GiveawayQuizView) : super(view) {
            this.view = view
        }

        constructor(view: GiveawaySurveyView) : super(view) {
            this.view = view
        }

        val view: View
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = GiveawayPrizesView(parent.context)
                // Reading a listener that has not been assigned throws
                // UninitializedPropertyAccessException, so creating views before the listeners are
                // set fails.
                view.listener = prizesListener
                ViewHolder(view)
            }
            2 -> {
                val view = GiveawayWinnersView(parent.context)
                view.listener = winnersListener
                ViewHolder(view)
            }
            1 -> {
                val view = GiveawayQuizView(parent.context)
                view.setListener(quizListener)
                ViewHolder(view)
            }
            3 -> {
                val view = GiveawaySurveyView(parent.context)
                view.setListener(surveyListener)
                ViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown type in channel streamer adapter")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (holder.view as GiveawayPrizesView).setModel(
                        raffle = giveawayData.program?.raffle
                )
            }
            1 -> {
                val view = holder.view as GiveawayQuizView
                // Row 0 is the header, so position - 1 indexes bets; for example, position 3 binds
                // bets[2].
                view.setModel(
                        quizModel = giveawayData.program?.raffle?.bets?.get(position - 1)
                )
                if (giveawayData.coinEconomy != null)
                    view.setCoinEconomy(giveawayData.coinEconomy!!)
                // With no user, the coin count falls back to 0.
                view.setCoinsAmount(
                        coinsAmount = giveawayData.user?.coins ?: 0
                )
            }
            2 -> {
                (holder.view as GiveawayWinnersView).setModel(
                        raffle = giveawayData.program?.raffle
                )
            }
            3 -> {
                val view = holder.view as GiveawaySurveyView
                // Polls come after the header and all bets; with 3 bets, position 4 maps to 4 - 3
                // - 1 = polls[0].
                view.setModel(
                        quizModel = giveawayData.program?.polls?.get(
                                position - (giveawayData.program?.raffle?.bets?.size ?: 0) - 1
                        )
                )
            }
        }
    }

    lateinit var prizesListener: GiveawayPrizesView.Listener
    lateinit var winnersListener: GiveawayWinnersView.Listener
    lateinit var quizListener: GiveawayQuizView.Listener
    lateinit var surveyListener: GiveawaySurveyView.Listener

    fun setData(data: GiveawayData) {
        // Keeps the given object rather than copying it, so later changes to that object appear on
        // the next bind.
        this.giveawayData = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With no program there is exactly one row, the prizes or winners header.
        return (giveawayData.program?.getQuizzCount() ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return when (giveawayData.program?.raffle?.status) {
                Raffle.STATUS_CLOSED -> 2
                else -> 0
            }
        }
        // With no raffle or no bets the bound is 0, so every row after the first becomes a poll
        // row.
        if (position <= (giveawayData.program?.raffle?.bets?.size ?: 0)) {
            return 1
        }
        return 3
    }
}
