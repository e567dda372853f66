/*
 * Receives Firebase Cloud Messaging events: an incoming message's data map becomes a
 * PushNotification handed to NotificationDisplay, and a new device token is sent to the server
 * through startupCheck. The app component injects APIManager, UserPreferences and AppDatabase in
 * onCreate, and the message and token callbacks rely on those fields. UserPreferences keeps the
 * last registered token under "push_token", and registerToken compares against it before
 * uploading. Pending uploads sit in a CompositeDisposable that onDestroy clears. The companion
 * fetchToken lets other code ask for the current token without a service instance.
 */
package tv.sliver.android.push

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import javax.inject.Inject
import tv.sliver.android.SliverApplication
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class PushNotificationService : FirebaseMessagingService() {
    @Inject
    lateinit var apiManager: APIManager

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var appDatabase: AppDatabase

    val disposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate() {
        (application as SliverApplication).appComponent.serviceComponent.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        // Disposing pending startupCheck calls keeps their success callback from writing the token
        // after the service is gone.
        disposable.clear()
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // A missing id falls back to the current time in milliseconds as a string, a missing
        // channel id to an empty string and a missing time_to_live to 86400; title, body and icon
        // stay null when absent, and a time_to_live that is not a whole number makes toLong throw.
        NotificationDisplay.show(this, userPreferences, appDatabase, PushNotification(
            id = data["id"] ?: Calendar.getInstance().timeInMillis.toString(),
            channelId = data["android_channel_id"] ?: "",
            title = data["title"],
            body = data["body"],
            thumbnailUrl = data["icon"],
            timeToLive = data["time_to_live"]?.toLong() ?: 86400
        ))
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        registerToken(token)
    }

    // Sends the token to the server only when it differs from the stored one
    fun registerToken(token: String) {
        // A logged-out user also skips the upload, and the token is stored only after the server
        // call succeeds, so after a failure the next call with the same token tries again.
        if (token != userPreferences.getString("push_token") && !userPreferences.isLoggedOut())
            disposable.add(
                apiManager.userClient.startupCheck(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer { userPreferences.putString("push_token", token)},
                        GeneralErrorHandler()
                    )
            )
    }

    companion object {
        public fun fetchToken(onTokenReceived: (token: String) -> Unit) {
            FirebaseInstanceId.getInstance()
                .instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) return@OnCompleteListener

                    val token = task.getResult()?.token
                    if (token != null) onTokenReceived(token)
                })
        }
    }
}
