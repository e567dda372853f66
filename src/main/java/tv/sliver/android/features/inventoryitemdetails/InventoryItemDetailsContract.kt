/*
 * Defines the calls the presenter makes on the item details screen. UserActions declares nothing.
 */
package tv.sliver.android.features.inventoryitemdetails

import android.net.Uri
import androidx.annotation.StringRes
import tv.sliver.android.models.game.Prize

class InventoryItemDetailsContract {

    interface UserActions

    interface View {
        fun showActionButton()
        fun showPrize(prize: Prize)
        fun hideProgress()
        fun showLimitedCountriesDialog(prize: Prize)
        fun showProgress()
        fun showMessage(@StringRes messageId: Int)
        fun openUri(uri: Uri)
        fun showSecondaryButton()
        /**
         * With its defaults, a bare call reports that no item was consumed and gives no id.
         */
        fun finishActivity(consumedItemId: String? = null, consumed: Boolean = false)
        fun showErrorLabel()
    }

}
