package tv.sliver.android.features.crate

import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Crate
import tv.sliver.android.models.game.Prize

/**
 * Groups the interfaces between the crate screen and its presenter.
 */
class CrateContract {
    /**
     * CrateActivity implements this. In finishActivity, the defaults mean a call with no arguments
     * reports a cancelled result.
     */
    interface View {
        /**
         * Shows the dim overlay.
         */
        fun showDimOverlay()

        /** Shows the sell overlay. */
        fun showOverlay()

        /** Shows the game balance to the user. */
        fun showBalance(balance: Float)

        /** Shows the hint message to the user. */
        fun showHint()

        /** Shows the crate and its prizes. */
        fun showCrate(
            cratePrizes: ArrayList<Prize>,
            crate: Crate?,
            itemId: Int,
            success: Boolean,
            item: Prize?,
            user: User?
        )

        /** Shows the winning message to the user. */
        fun showWonPrize(prize: Prize)

        /** Shows an error message. */
        fun showErrorMessage()

        /** Shows an info message. */
        fun showInfoMessage()

        /** Shows a retry button for claiming the prize. */
        fun showRetryButton()

        /** Hides the retry button. */
        fun hideRetryButton()

        /** Resets views to their natural state. */
        fun resetViews()

        /** Updates the buy text to the prize price. */
        fun showPrizeAction(prize: Prize)

        /**
         * Starts animating the flips area to reveal the winning prize.
         */
        fun animateToWinningPrize(prizes: ArrayList<Prize>, winningPrizeId: String)

        /**
         * Shows the loading indicator.
         */
        fun showProgress()

        /**
         * Hides the loading indicator.
         */
        fun hideProgress()

        /**
         * Shows a Snackbar with the provided message.
         */
        fun showSnackbar(messageRes: Int, duration: Int)

        /**
         * Shows a Toast with the provided message.
         */
        fun showToast(messageRes: Int)

        /**
         * Begin exiting the activity back to the inventory with the given result.
         */
        fun finishActivity(
            consumedItemId: String? = null,
            item: InventoryItem? = null,
            success: Boolean = false
        )

        /**
         * Animate out, then hide the actions.
         */
        fun hideActions()

        /**
         * Hides the balance of the player.
         */
        fun hideBalance()

        /**
         * Animate the overlay away.
         */
        fun hideOverlay()

        /**
         * Shows the confirm dialog.
         */
        fun showConfirmDialog()
    }

    /**
     * Calls from the screen into the presenter.
     */
    interface UserActions {
        /**
         * Gathers and binds crate info for the player.
         */
        fun getCrateWithInventoryId()

        /** Prepares a prize for purchase by the player. */
        fun getPrize()

        fun showWonItem()
        fun showInventoryItem()
        fun retryClaim()
        fun beginPurchase()
        fun confirmSellback()
        fun sellInventoryItem()
        fun restartPurchase()
        fun showPrizeDetails()
        fun sellbackWonItem()
        fun loadFromParams(id: String?, prize: Prize?)
        fun claimInventoryItem(itemId: String?)
        fun loadCrate(id: String?)

        /**
         * This must be called before the presenter talks to the view; CrateActivity does it right
         * after injection.
         */
        fun setView(view: View)
    }
}
