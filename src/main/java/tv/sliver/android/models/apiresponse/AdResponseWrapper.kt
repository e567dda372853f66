/*
 * Holds an optional AdGlareItem, which is null when none is given.
 */
package tv.sliver.android.models.apiresponse

import tv.sliver.android.models.AdGlareItem

data class AdResponseWrapper(
    val adGlareItem: AdGlareItem? = null
)
