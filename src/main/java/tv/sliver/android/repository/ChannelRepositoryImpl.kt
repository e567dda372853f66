/*
 * Fetches the channel list from the channel API on an IO thread and delivers it, or an error, to a
 * RepositoryCallback on the main thread. Each call's subscription is added to a private
 * CompositeDisposable.
 */
package tv.sliver.android.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class ChannelRepositoryImpl @Inject constructor(private val apiManager: APIManager,
                            private val userPreferences: UserPreferences): ChannelRepository {
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun loadChannels(callback: RepositoryCallback<List<Channel>, ErrorResponse>) {
        // When the error handler yields no ErrorResponse, an empty default one is sent, so onError
        // always gets a non-null value.
        disposables.add(apiManager.channelClient.getTfuelChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { channelList ->
                callback.onSuccess(channelList)
            }, GeneralErrorHandler { errorResponse ->
                callback.onError(errorResponse ?: ErrorResponse())
            })
        )
    }
}
