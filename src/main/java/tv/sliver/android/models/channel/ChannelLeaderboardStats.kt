/*
 * Carries a channel's five leaderboard lists and an integer fuel pool across Android Parcel
 * boundaries. writeToParcel writes each list as a count followed by its entries, then fuelPool.
 * CREATOR reads them back in exactly the same order, so any change to one side must be mirrored on
 * the other.
 */
package tv.sliver.android.models.channel

import android.os.Parcel
import android.os.Parcelable

data class ChannelLeaderboardStats(
    val rollingDayDonations: List<LeaderboardUser>,
    val monthlyDonations: List<LeaderboardUser>,
    val monthlyGiftSubs: List<LeaderboardUser>,
    val monthlyChannelXp: List<LeaderboardUser>,
    val alltimeDonations: List<LeaderboardUser>,
    val fuelPool: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelLeaderboardStats> = object : Parcelable.Creator<ChannelLeaderboardStats> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ChannelLeaderboardStats(
                    rollingDayDonations = ArrayList<LeaderboardUser>().apply {
                        // readInt returns the count written by writeToParcel, and that many
                        // entries are then read. A count of 0 yields an empty list, and the next
                        // readInt is the following list's count.
                        repeat(readInt()) {
                            add(LeaderboardUser.CREATOR.createFromParcel(parcel))
                        }
                    },
                    monthlyDonations = ArrayList<LeaderboardUser>().apply {
                        repeat(readInt()) {
                            add(LeaderboardUser.CREATOR.createFromParcel(parcel))
                        }
                    },
                    monthlyGiftSubs = ArrayList<LeaderboardUser>().apply {
                        repeat(readInt()) {
                            add(LeaderboardUser.CREATOR.createFromParcel(parcel))
                        }
                    },
                    monthlyChannelXp = ArrayList<LeaderboardUser>().apply {
                        repeat(readInt()) {
                            add(LeaderboardUser.CREATOR.createFromParcel(parcel))
                        }
                    },
                    alltimeDonations = ArrayList<LeaderboardUser>().apply {
                        repeat(readInt()) {
                            add(LeaderboardUser.CREATOR.createFromParcel(parcel))
                        }
                    },
                    fuelPool = readInt()
                )
            }

            override fun newArray(size: Int): Array<ChannelLeaderboardStats?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The size prefix tells createFromParcel how many entries follow. For example, sizes 2 and
        // 0 produce the values 2, two user records, then 0.
        out.writeInt(rollingDayDonations.size)
        for (dono in rollingDayDonations) {
            // Writes the entry's fields inline with no class header, which is why createFromParcel
            // calls LeaderboardUser.CREATOR directly.
            dono.writeToParcel(this, flags)
        }
        out.writeInt(monthlyDonations.size)
        for (dono in monthlyDonations) {
            dono.writeToParcel(this, flags)
        }
        out.writeInt(monthlyGiftSubs.size)
        for (dono in monthlyGiftSubs) {
            dono.writeToParcel(this, flags)
        }
        out.writeInt(monthlyChannelXp.size)
        for (dono in monthlyChannelXp) {
            dono.writeToParcel(this, flags)
        }
        out.writeInt(alltimeDonations.size)
        for (dono in alltimeDonations) {
            dono.writeToParcel(this, flags)
        }
        out.writeInt(fuelPool)
    }
}
