/*
 * Drives the raffle details screen: setView must be called first, since every path reports to the
 * lateinit view, and setData then stores the raffle and loads its social actions. Network calls go
 * through apiManager clients on the io scheduler and deliver on the main thread. There, small
 * Consumer classes copy the results into the shared Raffle object and redraw it. Actions that need
 * an account first check userPreferences for a user id and call showBoarding when there is none.
 * Ticket totals come either from the server after a purchase or from adding a completed action's
 * reward locally.
 */
package tv.sliver.android.features.raffledetails

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.SocialAction
import tv.sliver.android.models.game.BuyTickets
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.utils.UserPreferences

/**
 * Listens to user actions from the UI, retrieves the data and updates the UI as required.
 */
class RaffleDetailsPresenter @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences
) : RaffleDetailsContract.UserActions {

    /**
     * Assigned only by setView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var view: RaffleDetailsContract.View

    /**
     * The raffle last given to setData; getSocialActions and getUser read it, while
     * completeSocialAction and buyTickets use the raffle passed to them instead.
     */
    var raffle : Raffle? = null

    /**
     * Only buyTickets adds its subscription here.
     */
    private val disposables = CompositeDisposable()

    override fun setView(view: RaffleDetailsContract.View) {
        this.view = view
    }

    /**
     * Requires setView first, because getSocialActions ends by calling the view.
     */
    override fun setData(raffle: Raffle) {
        this.raffle = raffle
        getSocialActions()
    }

    /**
     * Keeps the raffle it was created for, so the result is written to that object even if setData
     * is later given another raffle.
     */
    private class SocialActionsCallback(var raffle: Raffle, val presenter: RaffleDetailsPresenter): Consumer<ArrayList<SocialAction>> {
        override fun accept(socialActions: ArrayList<SocialAction>) {
            // Both branches leave socialActions as a non-null list; an empty result is replaced by
            // a new empty list before showRaffle.
            if (socialActions.isNotEmpty()) {
                raffle.socialActions = socialActions
            } else {
                raffle.socialActions = ArrayList()
            }
            presenter.view.showRaffle(raffle)
        }
    }

    override fun getSocialActions() {
        // With a user id but no raffle, nothing is requested and the view is not updated; without
        // a user id, the raffle is shown as is and must not be null.
        if (userPreferences.getUserId() != null) {
            raffle?.let {
                apiManager.userClient
                        .getSocialActions(userPreferences.getUserId()!!, it.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SocialActionsCallback(it, this), GeneralErrorHandler())
            }
        } else {
            view.showRaffle(raffle!!)
        }
    }

    override fun getUser() {
        // Once the user is known, the label shows the tickets they hold in this raffle.
        userPreferences.getUserId()?.let {
            apiManager.userClient.getUser(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The fetched user is not read; the count is taken from the stored raffle,
                        // or 0 when it is unset.
                        view.showTicketCount(raffle?.userTickets ?: 0)
                    }, GeneralErrorHandler())
        }
    }

    /**
     * Updates the count locally rather than asking the server: for example, 3 held tickets and a
     * reward of 2 show 5, and a null count with a reward of 2 shows 2.
     */
    private class CompleteActionCallback(var raffle: Raffle, var action: SocialAction, val presenter: RaffleDetailsPresenter) : Consumer<ArrayList<SocialAction>> {
        override fun accept(socialActions: ArrayList<SocialAction>) {
            raffle.socialActions = socialActions
            raffle.userTickets = (raffle.userTickets ?: 0) + (action.reward ?: 0)
            presenter.view.showRaffle(raffle)
            presenter.view.showTicketCount(raffle.userTickets ?: 0)
        }
    }

    fun completeSocialAction(raffle: Raffle, socialAction: SocialAction) {
        // This has the same guard as buyTickets and onPrizeClicked: with no user id, showBoarding is called
        // and nothing else happens.
        if (userPreferences.getUserId() == null) {
            view.showBoarding()
            return
        }

        // Actions with no id are skipped. openSocialUrl runs before the request, not after its result.
        if (socialAction.id != null) {
            view.openSocialUrl(socialAction)
            apiManager.userClient
                    .markSocialActionAsCompleted(userPreferences.getUserId()!!, socialAction.id, raffle.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CompleteActionCallback(raffle, socialAction, this), GeneralErrorHandler({}))
        }
    }

    private class BuyTicketsCallback(var raffle: Raffle, val presenter: RaffleDetailsPresenter): Consumer<BuyTickets> {
        override fun accept(buyTickets: BuyTickets) {
            // The server's total replaces the local count instead of being added to it, so
            // repeated purchases are not counted twice.
            raffle.userTickets = buyTickets.userTickets
            presenter.view.showEnteredMessage()
            presenter.view.showRaffle(raffle)
            presenter.view.showTicketCount(buyTickets.userTickets)
            presenter.view.hideProgress()
        }
    }

    /**
     * Precondition: raffle and its id are non-null, or the !! throws before any request is made.
     */
    fun buyTickets(raffle: Raffle?, quantity: Int) {
        val userId = userPreferences.getUserId()
        if (userId == null) {
            view.showBoarding()
            return
        }

        // showProgress() is always matched by hideProgress(), because both the success callback and the error handler
        // call it.
        view.showProgress()
        disposables.add(apiManager.gameClient.buyRaffleTickets(raffle?.id!!, GameParser.createRaffleTicketsBody(userPreferences.getUserId()!!, quantity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BuyTicketsCallback(raffle, this), GeneralErrorHandler { view.hideProgress() }))

    }

    /**
     * Forwards the prizes unchanged to showLimitedCountries.
     */
    fun showPrizes(prizes: ArrayList<Prize>) {
        view.showLimitedCountries(prizes)
    }

    fun onPrizeClicked(prize: Prize) {
        if (userPreferences.getUserId() == null) {
            view.showBoarding()
            return
        }
        // Only the exact string "crate" takes this branch. Any other type, including null, goes to
        // openPrizeDetails.
        if (prize.type == "crate") {
            view.openCrate(prize)
        } else {
            view.openPrizeDetails(prize)
        }
    }
}
