/*
 * Builds a user profile page from several independent network calls and hands it to the view as
 * one list. getData starts the user, site badge, ERC-721 badge and TFuel history requests
 * together. Each result goes into its own nullable field, and renderContent draws only when all
 * four are non-null, so a failed list request stores an empty list rather than leaving its field
 * null. For streamer and partner users, a channel request chains into the follower count and, for
 * a logged-in viewer, the follow state, which renderContent copies onto the channel. Call setView,
 * then setInfos, before getData; every subscription goes into one CompositeDisposable that dispose
 * clears.
 */
package tv.sliver.android.features.userdetails

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.parser.GameParser
import tv.sliver.android.parser.UserParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemErc721Badge
import tv.sliver.android.ui.recyclermodels.RecyclerItemSiteBadge
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle
import tv.sliver.android.utils.ContentHelper
import tv.sliver.android.utils.UserPreferences

class UserDetailsPresenter @Inject constructor(val apiManager: APIManager, val userPreferences: UserPreferences) : UserDetailsContract.UserActions {

    private lateinit var view: UserDetailsContract.View

    /**
     * The profile being shown. Every fetch except sendVerificationEmail is keyed by it and does
     * nothing while it is null.
     */
    private var userPageId: String? = null
    var user: User? = null
    var siteBadges: ArrayList<RecyclerItemSiteBadge>? = null
    var erc721Badges: ArrayList<RecyclerItemErc721Badge>? = null
    var tfuelTransaction: ArrayList<TFuelTransaction>? = null
    private val disposables = CompositeDisposable()
    /**
     * First is the viewer's follow state, null while unknown; second is the follower count.
     */
    var userLike: Pair<Boolean?, Int>? = null
    /**
     * Set only for streamer or partner users, by getChannel.
     */
    private var channel: Channel? = null

    override fun setView(view: UserDetailsContract.View) {
        this.view = view
    }

    override fun setInfos(userPageId: String) {
        this.userPageId = userPageId
        // Needs setView first: view is lateinit, and reading it before it is set throws.
        view.setCurrentUser(userPageId == userPreferences.getUserId())

    }

    /**
     * The four requests may finish in any order. renderContent waits for all of them, then hides
     * the progress shown here.
     */
    override fun getData() {
        view.hideError()
        view.showProgress()
        getUser()
        getBadges()
        getErc721Badges()
        getThetaTransactions()
    }

    private fun renderContent() {

        val pUser = user
        val pSiteBadges = siteBadges
        val pErc721Badges = erc721Badges
        val pTfuelTransactions = tfuelTransaction

        // Render only once the user and every list have been loaded
        if (pUser == null || pSiteBadges == null || pErc721Badges == null || pTfuelTransactions == null) {
            return
        }

        var me = false
        if (userPageId == userPreferences.getUserId())
            me = true

        // Items go in this order: a title on one's own page, the user, then each non-empty section
        // as a subtitle followed by its items. For example, one's own page with 2 transactions and
        // no badges gives title, user, subtitle and 2 transactions, which is 5 items.
        val transactionList = ArrayList<Any>()

        if (me) {
            transactionList.add(
                RecyclerItemTitle(
                    2131952018
                )
            )
        }

        transactionList.add(pUser)

        if (pTfuelTransactions.isNotEmpty()) {
            transactionList.add(
                RecyclerItemSubtitle(
                    2131951788, 2131034537
                )
            )
            transactionList.addAll(pTfuelTransactions)
        }
        if (pErc721Badges.isNotEmpty()) {
            transactionList.add(
                RecyclerItemSubtitle(
                    2131952149, 2131034537
                )
            )
            transactionList.addAll(pErc721Badges)
        }
        if (pSiteBadges.isNotEmpty()) {
            transactionList.add(
                RecyclerItemSubtitle(
                    2131952140, 2131034537
                )
            )
            transactionList.addAll(pSiteBadges)
        }

        view.showTransactions(transactionList)
        // The follow button and count show once the channel and its follow state are known.
        val pChannel = channel
        val pUserLike = userLike
        // For a logged-out viewer, first stays null, so the channel is never passed to
        // showChannel.
        if (pChannel != null && pUserLike?.first != null) {
            // Changes the same Channel object held in channel, so the next render reuses these
            // values.
            pChannel.isFollowed = pUserLike.first
            pChannel.follows = pUserLike.second
            view.showChannel(pChannel)
        }
        view.hideProgress()
    }

    override fun openDonate() {
        val puser = user
        // Donating needs both a loaded profile and a logged-in viewer; otherwise the tap is
        // ignored.
        if (puser != null && userPreferences.getUserId() != null) {
            view.openDonate(puser)
        }
    }

    override fun toggleFollow() {
        sendChannelAction()
    }

    override fun dispose() {
        // clear disposes every pending request but leaves the container usable, so a later getData
        // can add new ones.
        disposables.clear()
    }

    override fun getBadges() {
        val id = userPageId
        if (id != null) {
            disposables.add(
                apiManager.userClient.getBadges(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(GameParser.parseBadges)
                    .subscribe({ prizes ->
                        val siteBadgeList = ArrayList<RecyclerItemSiteBadge>()
                        for (prize in prizes) {
                            siteBadgeList.add(RecyclerItemSiteBadge(prize))
                        }
                        // List equality compares elements in order, so an identical reload skips
                        // the redraw. The first result always differs from null.
                        if (siteBadges != siteBadgeList) {
                            siteBadges = siteBadgeList
                            renderContent()
                        }
                    }, GeneralErrorHandler { error ->
                        siteBadges = ArrayList()
                        // An empty list on failure lets renderContent go ahead without this
                        // section instead of waiting forever.
                        renderContent()
                    })
            )
        }
    }

    override fun getErc721Badges() {
        val id = userPageId
        if (id != null) {
            // Here map comes before observeOn, so parsing runs on the io thread.
            disposables.add(
                apiManager.userClient.getErc721Badges(id)
                    .subscribeOn(Schedulers.io())
                    .map(UserParser.parseErc721Badges)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ prizes ->
                        val erc721BadgeList = ArrayList<RecyclerItemErc721Badge>()
                        for (badge in prizes) {
                            erc721BadgeList.add(RecyclerItemErc721Badge(badge))
                        }
                        if (erc721Badges != erc721BadgeList) {
                            erc721Badges = erc721BadgeList
                            renderContent()
                        }
                    }, GeneralErrorHandler { error ->
                        erc721Badges = ArrayList()
                        renderContent()
                    })
            )
        }
    }

    override fun getUser() {

        val id = userPageId
        if (id != null) {
            disposables.add(apiManager.userClient.getUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ puser ->
                    user = puser

                    // Only streamer and partner profiles load a channel; for other types channel
                    // stays null and no follow controls are shown.
                    if (puser.type == User.TYPE_STREAMER || puser.type == User.TYPE_PARTNER)
                        getChannel()
                    // Renders while the channel request may still be pending; the channel shows up
                    // in a later render.
                    renderContent()
                }, GeneralErrorHandler { error ->
                    view.hideProgress()
                    view.showError()
                })
            )
        }
    }

    override fun getChannel() {
        val id = userPageId
        if (id != null) {
            disposables.add(apiManager.channelClient.getChannel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The channel is kept for its follow button; success chains the
                    // follower-count request.
                    channel = it
                    getLikes()
                }, GeneralErrorHandler()))
        }
    }

    override fun getLikes() {
        val id = userPageId
        if (id != null) {
            disposables.add(
                apiManager.channelClient.getFollowCount(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Keeps any known follow state and replaces only the count.
                        userLike = Pair(userLike?.first, it)
                        // With no known state and a logged-in viewer, followChannel fetches the
                        // state and does the rendering itself; otherwise rendering happens here.
                        if (userLike?.first == null && userPreferences.getUserId() != null) {
                            followChannel()
                        } else {
                            renderContent()
                        }
                    }, GeneralErrorHandler())
            )
        }

    }

    override fun followChannel() {
        val id = userPageId
        if (id != null) {
            disposables.add(
                apiManager.channelClient.getFollowChannel(userPreferences.getUserId()!!, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The follow state is Retrofit's isSuccessful, which is true for a 2xx
                        // status. The count falls back to 0 if none was stored.
                        userLike = Pair(it.isSuccessful, userLike?.second ?: 0)
                        renderContent()
                    }, GeneralErrorHandler())
            )
        }
    }

    override fun sendChannelAction() {
        val id = userPageId
        if (id != null && userPreferences.getUserId() != null) {
            // The action toggles the follow; its response is not read, so the follow state and
            // count are fetched again.
            disposables.add(apiManager.channelClient
                .postChannelAction(id, ChannelParser.sendFollow(userPreferences.getUserId()!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing the pair makes getLikes go on to followChannel, so the follow state
                    // is read again along with the count.
                    userLike = null
                    getLikes()
                }, GeneralErrorHandler()))
        }
    }

    override fun getThetaTransactions() {
        val thetaAddress = userPageId
        if (thetaAddress != null) {

            // The page id also serves as the address for the gift history, which is capped at
            // ContentHelper.THETA_GIFT_LIMIT entries.
            disposables.add(apiManager.gameClient.getTfuelGiftHistory(thetaAddress, ContentHelper.THETA_GIFT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pTransactions ->
                    if (tfuelTransaction != pTransactions) {
                        tfuelTransaction = pTransactions
                        renderContent()
                    }
                }, GeneralErrorHandler { error ->
                    tfuelTransaction = ArrayList()
                    renderContent()
                })
            )
        }
    }

    override fun sendVerificationEmail() {

        // Uses the logged-in viewer's id, not the page id, so it works whatever profile is open.
        val userId = userPreferences.getUserId()

        if (userId != null) {
            disposables.add(apiManager.userClient.sendVerificationEmail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showMessage(2131952212, 0)
                }, GeneralErrorHandler()))
        }
    }
}
