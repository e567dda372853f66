/*
 * Declares the screen callbacks the prize-details presenter drives, and the one method used to
 * attach that screen to a presenter.
 */
package tv.sliver.android.features.prizedetails

import androidx.annotation.StringRes
import tv.sliver.android.models.game.Prize

class PrizeDetailsContract {

    interface View {

        fun showLoading()

        fun hideLoading()

        fun showContent()

        fun showMessage(@StringRes messageRes: Int, duration: Int)

        fun showPrize(prize: Prize?)
    }

    interface UserActions {

        fun setView(view: View)
    }
}
