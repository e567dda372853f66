/*
 * Tracks how many days of daily rewards have been counted and the seconds until the next reward,
 * and parcels both ints in a fixed order.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class DailyRewardsProgress(val numDays:Int, val secondsToNextReward:Int):Parcelable{
    /**
     * Reads numDays and then secondsToNextReward, matching writeToParcel; swapping either side
     * would mix up the two values.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()
    )

    override fun describeContents()=0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(numDays)
        dest.writeInt(secondsToNextReward)
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<DailyRewardsProgress> = object : Parcelable.Creator<DailyRewardsProgress> {
            override fun createFromParcel(source: Parcel): DailyRewardsProgress =DailyRewardsProgress(source)
            override fun newArray(size: Int): Array<DailyRewardsProgress?> = arrayOfNulls(size)
        }
    }



}
