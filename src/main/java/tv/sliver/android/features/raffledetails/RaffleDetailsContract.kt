/*
 * Declares the two sides of the raffle details screen: View receives display and navigation
 * commands and is implemented by RaffleDetailsActivity, while UserActions lists the data,
 * view-binding and loading calls for the other side.
 */
package tv.sliver.android.features.raffledetails

import tv.sliver.android.models.SocialAction
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle

class RaffleDetailsContract {
    interface View {
        fun showRaffle(raffle: Raffle)

        fun showTicketCount(count: Int)

        fun showEnteredMessage()

        fun showProgress()

        fun hideProgress()

        fun openPrizeDetails(prize: Prize)

        fun openCrate(prize: Prize)

        fun showBoarding()

        fun showLimitedCountries(prizes: ArrayList<Prize>)

        fun openSocialUrl(socialAction: SocialAction)
    }

    interface UserActions {
        fun setData(raffle: Raffle)

        fun setView(view: RaffleDetailsContract.View)

        fun getSocialActions()

        fun getUser()
    }
}
