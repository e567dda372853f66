/*
 * Loads the user's inbox, keeps it in one list shared with the view, marks unread messages as
 * read, sends likes and decides where a tapped message leads. setView must come first: it stores
 * the view and passes the inbox list, which getInbox later clears and refills in place before
 * asking the view to refresh. Every request runs on the IO scheduler, delivers on the main thread
 * and is tracked in disposables until dispose.
 */
package tv.sliver.android.features.following.feed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.json.JSONArray
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.UserPreferences

class FeedPresenter @Inject constructor(val apiManager: APIManager, val userPreferences: UserPreferences) : FeedContract.UserActions {

    private lateinit var view: FeedContract.View
    private val disposables = CompositeDisposable()

    /**
     * The same instance is given to the view and never replaced; assigning a new list would leave
     * the adapter showing the old one.
     */
    private val inbox = ArrayList<InboxMessage>()

    /**
     * Only messages with read == false are collected; for messages read false, true, false, two
     * ids are sent. With no unread ids no request is made.
     */
    fun markAsRead(inbox: ArrayList<InboxMessage>) {
        val idsArray = JSONArray()
        for (message in inbox) {
            if (message.read == false) {
                idsArray.put(message.id)
            }
        }

        if (idsArray.length() > 0) {
            // getUserId() is force-unwrapped, so this throws NullPointerException when no user id
            // is stored.
            disposables.add(apiManager.feedClient.markInboxAsRead(userPreferences.getUserId()!!, UserParser.buildIdsRequest(idsArray))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpInboxObserver, GeneralErrorHandler()))
        }
    }

    fun showMessageHint(inboxMessage: InboxMessage) {
        view.showMessage(2131952244)
    }

    fun openMessageSource(inboxMessage: InboxMessage) {
        // Messages the user may not view lead to buying a subscription for their source, and with
        // no source nothing happens.
        if (inboxMessage.unauthorized) {
            inboxMessage.source?.let { channel ->
                view.openBuySub(channel)
            }
        } else {
            inboxMessage.video?.let { video ->
                view.openVideo(video.id)
            }
        }
    }

    fun likeMessage(inboxMessage: InboxMessage) {
        disposables.add(apiManager.feedClient.likePost(userPreferences.getUserId()!!, inboxMessage.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LikeResultObserver, GeneralErrorHandler()))
    }

    fun openMessageTarget(inboxMessage: InboxMessage) {
        if (inboxMessage.unauthorized) {
            inboxMessage.source?.let { channel ->
                view.openBuySub(channel)
            }
        } else {
            // Checked in order video, user, channel: a message with both a video and a user opens
            // the video.
            if (inboxMessage.video != null) {
                view.openVideo(inboxMessage.video!!.id)
            } else if (inboxMessage.user != null) {
                view.openChannel(inboxMessage.user!!.id)
            } else if (inboxMessage.channel != null) {
                view.openChannel(inboxMessage.channel.userId)
            }
        }
    }

    override fun getData() {
        view.setLoading(true)
        view.setEmptyStateVisible(false)

        getInbox()
    }

    override fun getInbox() {
        // With no stored user id nothing is requested and the loading state stays on.
        userPreferences.getUserId()?.let {
            disposables.add(apiManager.feedClient.getInbox(userPreferences.getUserId()!!)
                    .subscribeOn(Schedulers.io())
                    .map(UserParser.parseInbox)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ inbox ->
                        this.inbox.clear()
                        this.inbox.addAll(inbox)
                        view.setLoading(false)
                        view.refreshFeed()
                        // Called after the refresh, with the freshly parsed list, so the unread
                        // messages are already shown.
                        markAsRead(inbox)
                    }, GeneralErrorHandler { _: ErrorResponse ->
                        view.setLoading(false)
                        view.setEmptyStateVisible(true)
                    }))
        }
    }

    override fun setView(view: FeedContract.View) {
        this.view = view
        // Hands the still-empty or previously loaded list to the view, which builds its adapter on
        // it.
        this.view.showInbox(inbox)
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }

    private object NoOpInboxObserver : Consumer<ArrayList<InboxMessage>> {
        override fun accept(inbox: ArrayList<InboxMessage>) {}
    }

    /**
     * The like request's Int result is ignored; only errors reach the handler.
     */
    private object LikeResultObserver : Consumer<Int> {
        override fun accept(result: Int) {}
    }
}
