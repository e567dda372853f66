/*
 * Pages through the current user's TFuel transactions for a view, and opens block explorer pages
 * for the user's wallet or for one transaction. loadTransactions keeps currentPage and
 * hasMoreEntries between calls. A fresh load resets both, and a load-more moves to the next page.
 * Each response then adds to the shared transactions list, and a short page stops further paging.
 * setView must come first, since view is lateinit and reading it unset throws.
 * openWalletInExplorer only acts after getUserWalletAddress has stored an address, and dispose
 * drops pending requests.
 */
package tv.sliver.android.features.transactions.tfuel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.ContentHelper
import tv.sliver.android.utils.UserPreferences

class TfuelTransactionsPresenter
@Inject
constructor(
    val apiManager: APIManager,
    val userPreferences: UserPreferences
) : TfuelTransactionsContract.UserActions {

    private val disposables = CompositeDisposable()
    private lateinit var view: TfuelTransactionsContract.View
    // Stays null until the first page arrives. It is replaced on page 1 and appended to on later
    // pages.
    var transactions: ArrayList<Any>? = null

    var walletAddress: String? = null

    // Pages are counted from 1, and 1 also marks a fresh load in the response handler.
    var currentPage = 1

    var hasMoreEntries = true

    private fun buildAccountUrl(accountId: String): String {
        return "https://explorer.thetatoken.org/account/$accountId"
    }

    private fun buildTransactionUrl(transactionId: String): String {
        return "https://explorer.thetatoken.org/txs/$transactionId"
    }

    // Example: loadTransactions(false) requests page 1. If 7 items come back and USERS_LIMIT is
    // larger, hasMoreEntries becomes false, so a later loadTransactions(true) only hides the error
    // view and sends no request. If a full page comes back, loadTransactions(true) requests page 2
    // and appends its items.
    open fun loadTransactions(loadMore: Boolean) {
        view?.hideErrorView()
        if (loadMore) {
            if (hasMoreEntries) {
                view?.showLoadingMore()
                currentPage += 1
            }
        } else {
            hasMoreEntries = true
            currentPage = 1
        }

        if (hasMoreEntries) {

            val disposable = apiManager.userClient.getTransactions(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Page 1 starts a new list, so a refresh never shows items from an earlier
                    // load twice.
                    if (currentPage == 1) {
                        transactions = ArrayList<Any>()
                    } else {
                        view?.hideLoadingMore()
                    }

                    transactions?.addAll(it)
                    if (transactions?.size == 0) {
                        view?.showEmptyView()
                    } else {
                        view?.showTransactions(transactions, userPreferences.getUserId())
                    }
                    view?.hideProgress()
                    // A page shorter than the limit means there is nothing more to load
                    if (it.size < ContentHelper.USERS_LIMIT) {
                        hasMoreEntries = false
                    }
                }, GeneralErrorHandler {
                    view?.hideProgress()
                    view?.showErrorView()
                })
            disposables.add(disposable)
        }
    }

    open fun openWalletInExplorer() {
        walletAddress?.let {
            view?.openUrl(buildAccountUrl(it))
        }
    }

    open fun openTransactionInExplorer(transactionHash: String) {
        view?.openUrl(buildTransactionUrl(transactionHash))
    }

    override fun getUserWalletAddress() {
        // Needs a stored user id, because the !! throws when getUserId returns null.
        val disposable =
            apiManager.userClient.getUser(userPreferences.getUserId()!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ walletAddress = it.walletAddress }, GeneralErrorHandler())
        disposables.add(disposable)
    }

    override fun setView(view: TfuelTransactionsContract.View) {
        this.view = view
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }
}
