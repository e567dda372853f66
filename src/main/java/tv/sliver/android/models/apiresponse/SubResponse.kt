/*
 * Lets a subscription response pass through Android parcels by writing and reading its one UserSub
 * field.
 */
package tv.sliver.android.models.apiresponse

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.UserSub

data class SubResponse(val channelSub: UserSub?) : Parcelable {
    /**
     * Must read the same single parcelable that writeToParcel writes, and uses UserSub's class
     * loader to rebuild it.
     */
    constructor(source: Parcel) : this(

            source.readParcelable<UserSub>(UserSub::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(channelSub, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubResponse> = object : Parcelable.Creator<SubResponse> {
            // Android looks up CREATOR to rebuild instances, and it hands off to the Parcel
            // constructor.
            override fun createFromParcel(source: Parcel): SubResponse = SubResponse(source)
            override fun newArray(size: Int): Array<SubResponse?> = arrayOfNulls(size)
        }
    }
}
