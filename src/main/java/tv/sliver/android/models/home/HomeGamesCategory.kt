/*
 * Describes a home games section by resource ids plus its games. The default list is built per
 * instance, so instances never share it.
 */
package tv.sliver.android.models.home

import java.util.ArrayList

import tv.sliver.android.models.SliverGame

data class HomeGamesCategory(
    val titleRes: Int,
    val logoRes: Int? = null,
    val gamesList: ArrayList<SliverGame> = arrayListOf(),
    val titleColorRes: Int? = null,
    val logoColorRes: Int? = null
)
