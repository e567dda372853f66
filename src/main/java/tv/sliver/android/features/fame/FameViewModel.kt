/*
 * Loads the Hall of Fame in two chained stages and publishes the result as LiveData. getFamers
 * fetches and parses the list on an IO thread. attachUsers then fetches each famer's user, sets it
 * on that famer, inserts placeholder rows, and on the main thread posts the list and sets loading
 * to false. Every subscription is kept in one CompositeDisposable.
 */
package tv.sliver.android.features.fame

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Famer
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser

/**
 * ViewModel for support of the [FameFragment].
 */
class FameViewModel  @Inject constructor(val apiManager: APIManager) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = loading
    /**
     * Mixes famers with Int placeholders, hence the element type Any.
     */
    private val mutableFamerItems = MutableLiveData<ArrayList<Any>>()
    val famerItems: LiveData<ArrayList<Any>> = mutableFamerItems
    private val disposables = CompositeDisposable()

    /**
     * Loads the hall of fame and attaches user data to each famer.
     */
    fun getFamers() {
        // Errors from this first request go to a GeneralErrorHandler given ErrorIgnorer, whose
        // invoke does nothing.
        val disposable = apiManager.gameClient.getHallOfFame().subscribeOn(Schedulers.io()).map(
                GameParser.parseHallOfFamers).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<Famer>?> { famers: List<Famer>? -> attachUsers(famers!!) }, GeneralErrorHandler(ErrorIgnorer))
        disposables.add(disposable)
    }

    /**
     * Fetches user data for each famer, then assigns it.
     */
    private fun attachUsers(famers: List<Famer>) {
        // flatMap runs all user fetches at once and does not keep source order, so toList collects
        // famers in the order their users arrive. The list is emitted only after every fetch
        // completes.
        val disposable = Observable.fromIterable(famers).flatMap({ item: Famer -> fetchUser(item).toObservable() }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<List<Famer>> { items: List<Famer> ->
            val list = ArrayList<Any>()
            list.addAll(items)
            // placeholder entries at positions 0 and 3, shown by the adapter as non-famer rows;
            // position 3 exists only with two or more famers
            list.add(0, 0)
            // Example: three famers give [0, f1, f2, f3], size 4, then [0, f1, f2, 0, f3]. One
            // famer gives [0, f1], size 2, with no second placeholder.
            if (list.size >= 3) list.add(3, 0)
            mutableFamerItems.setValue(list)
            loading.setValue(false)
        }, GeneralErrorHandler())
        disposables.add(disposable)
    }

    /**
     * Fetches user data for a single famer.
     */
    private fun fetchUser(famer: Famer): Flowable<Famer> {
        return apiManager.userClient.getUser(famer.userId).observeOn(AndroidSchedulers.mainThread()).map(UserAttacher(famer))
    }

    /**
     * Mutates the given famer in place and returns that same instance.
     */
    private class UserAttacher(private val famer: Famer) : Function<User, Famer> {
        override fun apply(user: User): Famer {
            famer.user = user
            return famer
        }

    }

    private object ErrorIgnorer : Function1<ErrorResponse?, Unit> {
        override operator fun invoke(p1: ErrorResponse?) = Unit
    }
}
