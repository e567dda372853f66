/*
 * Maps a level number to its color and drawable resources. The tens digit (level / 10) picks one
 * of eight tiers for the title color and the badge background, with 70 and above sharing the last
 * tier. The ones digit (level % 10) picks one of four icons within the tier.
 */
package tv.sliver.android.utils

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import tv.sliver.android.R

object LevelXPHelper {

    /**
     * Level 47 gives 47 / 10 = 4, so rank5, and level 85 falls to else, so rank8.
     */
    @ColorRes
    fun getLevelTitleResId(level: Int) = when (level / 10) {
        0 -> R.color.profile_level_data_rank1
        1 -> R.color.profile_level_data_rank2
        2 -> R.color.profile_level_data_rank3
        3 -> R.color.profile_level_data_rank4
        4 -> R.color.profile_level_data_rank5
        5 -> R.color.profile_level_data_rank6
        6 -> R.color.profile_level_data_rank7
        else -> R.color.profile_level_data_rank8
    }

    @DrawableRes
    fun getLevelBadgeResId(level: Int) = when (level / 10) {
        0 -> R.drawable.level_badge_bg_rank1
        1 -> R.drawable.level_badge_bg_rank2
        2 -> R.drawable.level_badge_bg_rank3
        3 -> R.drawable.level_badge_bg_rank4
        4 -> R.drawable.level_badge_bg_rank5
        5 -> R.drawable.level_badge_bg_rank6
        6 -> R.drawable.level_badge_bg_rank7
        else -> R.drawable.level_badge_bg_rank8
    }

    /**
     * Ones digits 0–1, 2–3, 4–6 and 7–9 map to icons 1–4, so 47 % 10 = 7 gives rank4. The else
     * branch is reached only for negative levels, whose remainder is negative.
     */
    @DrawableRes
    fun getLevelRankIconResId(level: Int) = when (level % 10) {
        0, 1 -> R.drawable.level_icon_rank1
        2, 3 -> R.drawable.level_icon_rank2
        4, 5, 6 -> R.drawable.level_icon_rank3
        7,8,9 -> R.drawable.level_icon_rank4
        else -> throw IllegalArgumentException("level rem must be between 0 and 9")
    }

    /**
     * Same grouping as getLevelRankIconResId, using the alternate icon set.
     */
    @DrawableRes
    fun getLevelRankIconAltResId(level: Int) = when (level % 10) {
        0, 1 -> R.drawable.level_icon_alt_rank1
        2, 3 -> R.drawable.level_icon_alt_rank2
        4, 5, 6 -> R.drawable.level_icon_alt_rank3
        7,8,9 -> R.drawable.level_icon_alt_rank4
        else -> throw IllegalArgumentException("level rem must be between 0 and 9")
    }
}
