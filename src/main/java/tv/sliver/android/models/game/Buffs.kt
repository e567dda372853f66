/*
 * Groups a list of personal buffs with an optional system buff so they can pass through a Parcel,
 * reading them back in the same order it writes them.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class Buffs (
        val personalBuffs: ArrayList<Buff>,
        val systemBuff: Buff?
): Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Buffs> = object : Parcelable.Creator<Buffs> {

            override fun createFromParcel(source: Parcel): Buffs = Buffs(source)
            override fun newArray(size: Int): Array<Buffs?> = arrayOfNulls(size)
        }
    }

    /**
     * A missing typed list falls back to an empty one. The system buff may be null, since
     * writeParcelable accepts null.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(Buff.CREATOR) ?: arrayListOf(),
            source.readParcelable<Buff>(Buff::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(personalBuffs)
        writeParcelable(systemBuff, 0)
    }

    override fun describeContents() = 0
}
