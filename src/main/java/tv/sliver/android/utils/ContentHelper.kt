/*
 * Holds fixed count constants and maps a displayed inventory filter label back to its filter key.
 */
package tv.sliver.android.utils

import android.content.Context

object ContentHelper {
    val USERS_LIMIT = 42
    val INVENTORY_LIMIT = 30
    val CHANNELS_LIMIT = 30
    val THETA_GIFT_LIMIT = 20

    /**
     * Resolves the filter type of a section of the inventory
     * @param filterName: name of type
     */
    fun resolveFilterType(context: Context, filterName: String): String? {
        // The label is compared with each string resource in the context's current locale, and the
        // first match wins; a label matching none of them gives null.
        return when (filterName) {
            context.getString(2131951763) -> "crate"
            context.getString(2131952085) -> "promo_code"
            context.getString(2131952141) -> "steam_skin"
            context.getString(2131951675) -> "buff"
            context.getString(2131951699) -> "coins"
            context.getString(2131951667) -> "badge"
            context.getString(2131952167) -> "tfuel"
            else -> null
        }
    }
}
