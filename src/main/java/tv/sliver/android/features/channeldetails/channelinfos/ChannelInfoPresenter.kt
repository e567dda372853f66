/*
 * Drives the channel info list: each server response is written into one shared StreamerData, and
 * after each write the whole item list is rebuilt from it and handed to the view. setView must
 * come before setChannel, because setChannel rebuilds at once. setChannel must come before getData
 * or any request method, because they read the channel's userId. getData starts five requests that
 * finish in any order, so the list is redrawn several times. The streamer roles config is kept as
 * JSON in UserPreferences; when building the list fails with IllegalStateException, the config is
 * fetched, stored and the build is retried.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers.io
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemAboutChannel
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemChannelXP
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemEmptyLeaderboard
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemGiveawayAvailable
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemGrandGiveaway
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardItem
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemStreamer
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTFuelPool
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemVideosListFooter
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.Video
import tv.sliver.android.models.apiresponse.FollowChannelResponse
import tv.sliver.android.models.channel.LeaderboardUser
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.game.Program
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.models.streamerroleconfig.StreamerRolesConfig
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.parser.GameParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle
import tv.sliver.android.utils.UserPreferences

class ChannelInfoPresenter @Inject
constructor(private val apiManager: APIManager, private val userPreferences: UserPreferences) : ChannelInfoContract.UserActions {

    // Set by setView; any rebuild or view call made before then fails because the lateinit
    // property is still uninitialized.
    private lateinit var view: ChannelInfoContract.View
    // Source of the userId that every request uses; set by setChannel, which also copies it into
    // streamerData.
    private lateinit var channel: Channel
    // Holds every request subscription so that dispose can drop them together.
    private val disposables: CompositeDisposable = CompositeDisposable()

    // Accumulated results of all requests; rebuildItems reads only from here, so a value set by
    // one response stays until another response overwrites it.
    private val streamerData: StreamerData = StreamerData()


    // Stores the roles config as JSON under streamer_roles_config, the key rebuildItems reads
    // back, then rebuilds; on failure nothing is stored, so a later rebuild that fails the same
    // way fetches again.
    private fun loadStreamerRoles() {

        disposables.add(
                apiManager.channelClient.getStreamerRoleConfig()
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .subscribe(Consumer {
                            val streamerRolesConfig = it.streamerRolesConfig
                            val gson = Gson()
                            val stringValue: String = gson.toJson(streamerRolesConfig)
                            userPreferences.putString("streamer_roles_config", stringValue)
                            rebuildItems()
                        }, GeneralErrorHandler())
        )
    }

    private fun rebuildItems() {

        // The try covers the whole build, so an IllegalStateException from any step leaves the
        // view unchanged and starts a roles fetch instead of showing a partial list.
        try {

            // Items go in a fixed order: streamer header, live giveaway, about, videos, channel
            // XP, TFuel leaderboards and pool, then grand giveaway.
            val items: MutableList<Any> = ArrayList()
            
            // Parsed again on every rebuild from the JSON that loadStreamerRoles stored.
            val streamerRolesConfig = Gson().fromJson<StreamerRolesConfig>(userPreferences.getString("streamer_roles_config"), StreamerRolesConfig::class.java)

            val channel: Channel? = streamerData.channel
            val following: Boolean = streamerData.following
            val followers: Int = streamerData.followers
            val sub: Boolean = streamerData.isSub


            items.add(RecyclerItemStreamer(channel, following, followers, sub, streamerRolesConfig))


            // Set only by loadLiveStatus, when the channel's program is live.
            if (streamerData.hasGiveawayAvailable) {
                items.add(RecyclerItemGiveawayAvailable(streamerData.channel?.streamer))
            }


            // The about item is added only when the channel has a description.
            if (channel?.settings?.channelDesc != null) {
                items.add(RecyclerItemAboutChannel(channel.settings))
            }


            // Videos holds at most two entries (see getVideos), wrapped by a title and a footer;
            // with none, the whole section is left out.
            if (streamerData.videos.isNotEmpty()) {
                items.add(RecyclerItemTitle(R.string.title_channel_videos))

                for (video: Video in streamerData.videos) {
                    items.add(video)
                }

                items.add(RecyclerItemVideosListFooter())
            }


            channel?.channelXp?.let {
                items.add(RecyclerItemChannelXP(it))
            }


            // The leaderboard block and the TFuel pool appear only for channels flagged
            // tfuelStreamer; the pool item is added even when leaderboardStats is null.
            if (streamerData.channel?.settings?.tfuelStreamer == true) {

                streamerData.channel?.leaderboardStats?.let {
                    val filter = streamerData.topDonatorsFilter
                    // DAY picks rolling-day donations, MONTH the monthly ones, and any other
                    // filter value the all-time donations.
                    val users: List<LeaderboardUser> = when (filter) {
                        TopDonatorsFilter.DAY -> {
                            it.rollingDayDonations
                        }
                        TopDonatorsFilter.MONTH -> {
                            it.monthlyDonations
                        }
                        else -> {
                            it.alltimeDonations
                        }
                    }

                    items.add(RecyclerItemTopDonatorsHeader(R.string.title_top_donations, filter))

                    if (users.isNotEmpty())
                        // Every donor is listed; indexes 0 to 2 (ranks 1 to 3) get the top-item
                        // layout, so 5 donors give three top items and two plain items.
                        users.forEachIndexed { index, it ->
                            val ranking = index + 1
                            if (index < 3)
                                items.add(RecyclerItemLeaderboardTopItem(ranking, it, true))
                            else
                                items.add(RecyclerItemLeaderboardItem(ranking, it, true))
                        }
                    else
                        items.add(RecyclerItemEmptyLeaderboard())



                    items.add(RecyclerItemLeaderboardTitle(R.string.title_leaderboard_giftsub))

                    if (it.monthlyGiftSubs.isNotEmpty())
                        // Unlike donors, only the first three gift-sub entries are added; a list
                        // of 10 yields items for ranks 1 to 3 only.
                        it.monthlyGiftSubs.forEachIndexed { index, user ->
                            val ranking = index + 1
                            if (index < 3)
                                items.add(RecyclerItemLeaderboardTopItem(ranking, user))
                        }
                    else
                        items.add(RecyclerItemEmptyLeaderboard())


                    items.add(RecyclerItemLeaderboardTitle(R.string.title_leaderboard_channelxp))

                    if (it.monthlyChannelXp.isNotEmpty())
                        // As with gift subs, at most three entries are added, for ranks 1 to 3.
                        it.monthlyChannelXp.forEachIndexed { index, user ->
                            val ranking = index + 1
                            if (index < 3)
                                items.add(RecyclerItemLeaderboardTopItem(ranking, user))
                        }
                    else
                        items.add(RecyclerItemEmptyLeaderboard())

                }

                items.add(RecyclerItemTFuelPool(streamerData.channel?.user?.username, streamerData.channel?.leaderboardStats?.fuelPool))
            }

            if (streamerData.grandGiveaways.isNotEmpty()) {
                // Only the first raffle is shown; getGrandRaffles has already reduced the list to
                // open raffles.
                items.add(RecyclerItemGrandGiveaway(streamerData.grandGiveaways.getOrNull(0)))
            }

            view.showItems(items)

        } catch (e: IllegalStateException) {
            // no roles config stored yet: fetch it, the list is rebuilt afterwards
            loadStreamerRoles()
        }
    }

    // An explicit id wins; without one, the channel's streamer is opened, and nothing happens if
    // that is missing too.
    override fun onUserClicked(streamerId: String?) {
        streamerId?.let {
            view.openUserDetails(it)
        } ?: run {
            streamerData.channel?.streamer?.let {
                view.openUserDetails(it.id)
            }
        }
    }


    override fun setView(view: ChannelInfoContract.View) {
        this.view = view
    }

    // Rebuilds at once with only the channel known, so setView must already have been called.
    override fun setChannel(channel: Channel) {
        this.channel = channel
        this.streamerData.channel = channel

        rebuildItems()
    }

    fun loadLiveStatus() {
        val parser = GameParser.parsePrograms
        disposables.add(
                apiManager.channelClient.listChannelPrograms(channel.userId)
                        .subscribeOn(io())
                        .map(parser)
                        .observeOn(mainThread())
                        .subscribe(Consumer {
                            // True only when a program was parsed and its status is live; a null
                            // result clears the flag.
                            streamerData.hasGiveawayAvailable = it != null && it.status == Program.STATUS_LIVE
                            rebuildItems()
                        }, GeneralErrorHandler()))
    }

    // Sub status is not part of this batch; getSubStatus has to be called separately.
    override fun getData() {
        getGrandRaffles()
        getVideos()
        getStreamerLikes()
        loadFollowStatus()
        loadLiveStatus()
    }

    override fun getGrandRaffles() {
        disposables.add(apiManager.gameClient.getChannelGrandRaffles(channel.userId)
                .subscribeOn(io())
                .map(GameParser.parseGrandRaffles)
                .map(OpenRaffleFilter)
                .observeOn(mainThread())
                .subscribe(Consumer {
                    // Both this and getVideos hide the loading indicator, so it goes away with
                    // whichever of the two succeeds first.
                    streamerData.grandGiveaways = it
                    rebuildItems()
                    view.hideLoading()
                }, GeneralErrorHandler(IgnoreGrandRafflesError)))
    }

    override fun getStreamerLikes() {
        disposables.add(
                apiManager.channelClient.getFollowCount(channel.userId)
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .subscribe(
                                Consumer {
                                    streamerData.followers = it
                                    rebuildItems()
                                }, GeneralErrorHandler(IgnoreFollowCountError))
        )
    }

    override fun getSubStatus() {
        // Skipped when no user id is stored; a failed request counts as not subscribed and still
        // rebuilds.
        userPreferences.getUserId()?.let { accountId: String ->
            disposables.add(
                    apiManager.userClient.getUserSub(accountId, channel.userId)
                            .subscribeOn(io())
                            .observeOn(mainThread())
                            .subscribe(Consumer {
                                // Only the exact status string active counts as subscribed.
                                streamerData.isSub = it.subscriptionStatus == "active"
                                rebuildItems()
                            }, GeneralErrorHandler{
                                streamerData.isSub = false
                                rebuildItems()
                            }))
        }
    }

    override fun getVideos() {
        disposables.add(
                apiManager.videoClient.getChannelVideos(channel.userId)
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .subscribe(Consumer {
                            // Keeps at most the first two videos: 5 give indexes 0 and 1, 1 gives
                            // one, and an empty list gives none, which drops the section.
                            streamerData.videos = it.subList(0, minOf(2, it.size))
                            rebuildItems()
                            view.hideLoading()
                        }, GeneralErrorHandler(IgnoreVideosError)))
    }

    fun loadFollowStatus() {

        // Skipped when no user id is stored.
        userPreferences.getUserId()?.let {

            disposables.add(apiManager.channelClient.getFollowChannel(it, channel.userId)
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe(Consumer {
                        // Follow state comes from the HTTP success of the lookup, not from the
                        // body: any success status means following.
                        streamerData.following = it.isSuccessful
                        rebuildItems()
                    }, GeneralErrorHandler(IgnoreFollowStatusError)))

        }

    }

    // Posts a follow action for the stored user; FollowResponseParser turns the reply into either
    // a FollowChannelResponse, whose following flag updates the list, or an ErrorResponse, whose
    // message is shown.
    fun toggleFollow(follow: Boolean) {
        userPreferences.getUserId()?.let { userId: String ->
            disposables.add(apiManager.channelClient.postChannelAction(channel.userId, ChannelParser.sendFollow(userId))
                    .subscribeOn(io())
                    .map(FollowResponseParser)
                    .observeOn(mainThread())
                    .subscribe(Consumer {
                        if (it is FollowChannelResponse) {
                            streamerData.following = it.following
                            rebuildItems()
                        } else if (it is ErrorResponse) {
                            // A missing message is shown as an empty string.
                            view.showError(it.errorMessage ?: "")
                        }
                    }, GeneralErrorHandler { it ->
                        it?.let { errorResponse ->
                            view.showError(errorResponse.errorMessage ?: "")
                        }
                    }))

        }
    }

    fun showGame(game: SliverGame) {
        view.showGame(game)
    }

    fun openGiveaway(streamerId: String) {
        view.openGiveaway(streamerId)
    }

    fun openRaffle(raffle: Raffle) {
        view.showRaffle(raffle)
    }

    fun openChannelVideos() {
        view.openChannelVideos(channel.userId)
    }

    fun openDonate() {
        // Without a streamer, the generic error is shown instead of the donate screen.
        streamerData.channel?.streamer?.let {
            view.openDonate(it)
        } ?: run {
            view.showErrorMessage(R.string.error_generic)
        }
    }

    fun openBuySub() {
        // Does nothing when the channel has no user.
        streamerData.channel?.user?.let {
            view.openBuySub(it)
        }
    }

    fun filterTopDonators(value: TopDonatorsFilter) {
        // Only re-picks the donor list from data already loaded; no request is made.
        streamerData.topDonatorsFilter = value
        rebuildItems()
    }

    fun openVideo(it: Video) {
        view.showVideo(it)
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        // clear, unlike dispose, keeps the container usable, so new requests can still be added
        // afterwards.
        disposables.clear()
    }

}
