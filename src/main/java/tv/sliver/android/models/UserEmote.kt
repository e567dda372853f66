/*
 * Describes an emote as a Parcelable value, with its image URLs kept in a string map.
 * writeToParcel flattens the map as a count followed by key/value pairs, and CREATOR reads that
 * same sequence back, so the two must change together. The TYPE_ constants are the values type is
 * compared against.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class UserEmote(val code: String,
                     val metadataId: String,
                     val name: String,
                     val imageUrls: HashMap<String, String>,
                     val locked: Boolean,
                     val type: String,
                     val username: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property, and hashCode uses the same seven.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserEmote) return false

        if (code != other.code) return false
        if (metadataId != other.metadataId) return false
        if (name != other.name) return false
        if (imageUrls != other.imageUrls) return false
        if (locked != other.locked) return false
        if (type != other.type) return false
        if (username != other.username) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + metadataId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + imageUrls.hashCode()
        // locked adds 1 or 0.
        result = 31 * result + (if (locked) 1 else 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        return result
    }

    /**
     * The order is code, metadataId, name, map size, the pairs, locked, type, username.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(metadataId)
        out.writeString(name)
        // The count comes first so the reader knows how many pairs follow: two entries are written
        // as 2, k1, v1, k2, v2.
        out.writeInt(imageUrls.size)
        imageUrls.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        out.writeInt(if (locked) 1 else 0)
        out.writeString(type)
        out.writeString(username)
    }

    companion object {
        const val TYPE_GLOBAL = "global"
        const val TYPE_CHANNEL = "channel"
        const val TYPE_USER = "user"

        @JvmField
        val CREATOR: Parcelable.Creator<UserEmote> = object : Parcelable.Creator<UserEmote> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): UserEmote {

                val code: String? = parcel.readString()
                val metadataId = parcel.readString()
                val name: String? = parcel.readString()
                val hashSize = parcel.readInt()
                val imageUrlMap = HashMap<String?, String?>(hashSize)
                for (i in 0 until hashSize)
                    // The key is read before the value because the index is evaluated before the
                    // assigned value, which matches the write order.
                    imageUrlMap[parcel.readString()] = parcel.readString()
                val locked = parcel.readInt() != 0
                val type: String? = parcel.readString()
                val username: String? = parcel.readString()

                // !! throws NullPointerException if code, metadataId, name or type was written as
                // null, while username may stay null. The cast to a non-null map is unchecked.
                return UserEmote(code!!, metadataId!!, name!!, imageUrlMap as HashMap<String, String>, locked, type!!, username)
            }

            override fun newArray(size: Int): Array<UserEmote?> {
                return arrayOfNulls(size)
            }
        }
    }
}
