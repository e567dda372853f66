package tv.sliver.android.user

import d.a.a0.a_2
import d.a.b0.f_2
import d.a.b0.n
import d.a.l
import java.util.concurrent.TimeUnit
import javax.inject.Inject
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
    private var currentUser: User? = null
    private val disposables: a_2 = a_2()

    /**
     * Fetches user data
     */
    private fun fetchUser(userId: String) {
        disposables.b(
            apiManager.getUserClient().getUser(userId)
                .y(d.a.h0.a_2.b())
                .r(TimeoutRetryTransformer)
                .j { user ->
                    if (user != currentUser) {
                        userDao.insert(user)
                        // The cache is updated after the insert, so the next comparison is made
                        // against what was stored.
                        currentUser = user
                    }
                }
                .l(d.a.z.b.a_2.a())
                .i(GeneralErrorHandler())
                .s()
        )
    }

    fun clearCache() {
        disposables.d()
        disposables.b(l.just(userDao)
            .subscribeOn(d.a.h0.a_2.b())
            .doOnNext(CachedUserDeleter)
            .observeOn(d.a.z.b.a_2.a())
            .subscribe())
    }

    fun logout() {
        // Clearing the cached user first makes the next fetched user count as changed, so it is
        // always written again.
        currentUser = null
        disposables.d()
        refreshUser()
    }

    fun refreshUser() {
        // With no stored user id, nothing is fetched and the cache is left as it is.
        val userId = userPreferences.getUserId() ?: return
        fetchUser(userId)
    }

    fun dispose() {
        disposables.d()
    }

    /**
     * retries the user request after 10 seconds
     */
    private object TimeoutRetryTransformer : n<d.a.f_2<Any>, h.a.a_2<*>> {
        override fun apply(observable: d.a.f_2<Any>): h.a.a_2<*> {
            return observable.f(10, TimeUnit.SECONDS)
        }
    }

    /**
     * deletes the cached user
     */
    private object CachedUserDeleter : f_2<UserDao> {
        override fun b(dao: UserDao) {
            dao.delete()
        }
    }
}
