/*
 * Declares what the TFuel transactions screen and its presenter expose to each other: list, empty,
 * error and loading states, opening URLs, and the wallet address request.
 */
package tv.sliver.android.features.transactions.tfuel

import java.util.ArrayList

class TfuelTransactionsContract {
    interface View {
        fun showEmptyView()
        fun showLoadingMore()
        fun showTransactions(transactions: ArrayList<Any>?, userId: String?)
        fun hideProgress()
        fun showErrorView()
        fun hideErrorView()
        fun hideLoadingMore()
        fun openUrl(url: String)
    }

    interface UserActions {
        fun setView(view: View)
        fun getUserWalletAddress()
    }
}
