/*
 * Loads one channel by channelId and polls it again 12 seconds after each completed request. Each
 * result is published through channel, with player preferences attached to its live stream. It
 * also mirrors the database user into user, skipping null values. channelId must be assigned
 * before data is read, because reading data starts both streams. onCleared removes the permanent
 * user observer and disposes every Rx subscription.
 */
package tv.sliver.android.tv.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.PlayerUserPreferences
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.utils.UserPreferences

class TvPlaybackViewModel(val apiManager: APIManager,
                          val userPreferences: UserPreferences,
                          private val appDatabase: AppDatabase) : ViewModel() {

    /**
     * Must be set before data is read, because loadChannel passes it straight to getChannel.
     */
    lateinit var channelId: String
    private val channelLiveData = MutableLiveData<Channel>()
    val channel: LiveData<Channel>
        get() = channelLiveData

    private val userLiveData = MutableLiveData<User>()
    val user: LiveData<User>
        get() = userLiveData

    private val disposables = CompositeDisposable()
    /**
     * Registered with observeForever, so it stays attached until onCleared removes it.
     */
    private val userObserver = Observer<User?> { user -> if (user != null) userLiveData.postValue(user) }

    /**
     * Read from UserPreferences once, on the first loaded channel, and then reused for every
     * refreshed channel.
     */
    private val playerPreferences by lazy {
        PlayerUserPreferences(userPreferences.getUserId(), userPreferences.getString("access_token"), userPreferences.getBoolean("sharing_enabled"))
    }

    fun startObservingUser() {
        appDatabase
                .getUserDao()
                .user
                .observeForever(userObserver)
    }

    /**
     * Every read starts another channel subscription.
     */
    val data: Unit
        get() {
            startObservingUser()
            loadChannel()
        }

    /**
     * repeatWhen reacts only to completion, so a request that completes at t=1s is sent again at
     * about t=13s. An error ends the chain and goes to GeneralErrorHandler.
     */
    private fun loadChannel() {
        disposables.add(apiManager.channelClient.getChannel(channelId)
                .subscribeOn(Schedulers.io())
                .map(ChannelParser.parseLivestreamFromChannel)
                .repeatWhen(TimeoutMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onChannelLoaded(it) }, GeneralErrorHandler(NoOpErrorConsumer)))
    }

    /**
     * postValue hands the channel to observers on the main thread after the preferences have been
     * set on its live stream.
     */
    private fun onChannelLoaded(channel: Channel) {
        fetchLiveStream(channel)
        channel.liveStream?.playerUserPreferences = playerPreferences

        channelLiveData.postValue(channel)
    }

    private fun fetchLiveStream(channel: Channel) {
        disposables.add(
                apiManager.channelClient.getLive(channel.liveStreamId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, GeneralErrorHandler(NoOpErrorConsumer))
        )
    }

    /**
     * Disposing the subscriptions stops the 12-second polling.
     */
    override fun onCleared() {
        appDatabase
                .getUserDao()
                .user
                .removeObserver(userObserver)
        disposables.clear()
        super.onCleared()
    }

    class Factory @Inject constructor(val apiManager: APIManager,
                                      val userPreferences: UserPreferences,
                                      private val appDatabase: AppDatabase) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and the cast is unchecked.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TvPlaybackViewModel(apiManager, userPreferences, appDatabase) as T
        }
    }

    companion object
}
