/*
 * Keeps the signed-in user's record in the local database in step with the API. refreshUser reads
 * the stored user id and starts fetchUser, which loads on the io scheduler and writes the result
 * through UserDao only when it differs from the last one kept in currentUser. Every subscription
 * goes into one CompositeDisposable, so clearCache, logout and dispose cancel any fetch still
 * running. clearCache also deletes the stored row on a background thread.
 */
package tv.sliver.android.user

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.reactivestreams.Publisher
import tv.sliver.android.database.UserDao
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

/**
 * Layer of abstraction between the User API call and whatever uses it
 **/
class UserService @Inject constructor(
    private var apiManager: APIManager,
    private val userDao: UserDao,
    private var userPreferences: UserPreferences
) {
    /**
     * Last user written to the database; the != check calls equals, so an unchanged response skips
     * the insert.
     */
    private var currentUser: User? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Fetches user data
     */
    private fun fetchUser(userId: String) {
        disposables.add(
            apiManager.userClient.getUser(userId)
                .subscribeOn(Schedulers.io())
                .retryWhen(TimeoutRetryTransformer)
                .doOnNext { user ->
                    if (user != currentUser) {
                        userDao.insert(user)
                        currentUser = user
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(GeneralErrorHandler())
                .subscribe()
        )
    }

    fun clearCache() {
        // The stored row goes, so the next fetched user must be written again.
        currentUser = null
        // Cancels any fetch in flight so it cannot write the user after the delete queued below.
        disposables.clear()
        disposables.add(Observable.just(userDao)
            .subscribeOn(Schedulers.io())
            .doOnNext(CachedUserDeleter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe())
    }

    fun logout() {
        currentUser = null
        disposables.clear()
        refreshUser()
    }

    fun refreshUser() {
        // With no stored id nothing is fetched, so logout then ends with only the in-memory state
        // cleared.
        val userId = userPreferences.getUserId() ?: return
        fetchUser(userId)
    }

    fun dispose() {
        disposables.clear()
    }

    /**
     * retries the user request after 10 seconds
     */
    private object TimeoutRetryTransformer : Function<Flowable<Throwable>, Publisher<*>> {
        override fun apply(observable: Flowable<Throwable>): Publisher<*> {
            // Each error is re-emitted 10 seconds later, which makes retryWhen resubscribe; this
            // error stream never completes, so failures retry with no limit.
            return observable.delay(10, TimeUnit.SECONDS)
        }
    }

    /**
     * deletes the cached user
     */
    private object CachedUserDeleter : Consumer<UserDao> {
        override fun accept(dao: UserDao) {
            dao.delete()
        }
    }
}
