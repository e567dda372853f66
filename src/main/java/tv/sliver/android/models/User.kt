/*
 * Holds one user account, stored as a Room row in the "user" table and passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor walk the same fields in the
 * same order, and both leave out channelXp and the @Ignore properties, so those come back as
 * defaults after parceling. equals and hashCode use only a subset of the fields. tfuelShort and
 * the theta helpers turn the stored numbers into display strings through NumberHelper.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import tv.sliver.android.utils.NumberHelper

@Entity(tableName = "user")
data class User(@PrimaryKey var id: String,
                val creationTimestamp: Long = 0,
                var username: String?,
                var avatarUrl: String?,
                var email: String? = null,
                val password: String? = null,
                val authType: String? = null,
                val authTypes: List<String>? = null,
                val accessToken: String? = null,
                var isValid: Boolean = false,
                var isDisabled: Boolean = false,
                val coins: Int = 0,
                val milliThetas: Long = 0,
                var type: String? = null,
                var steamTradeUrl: String? = null,
                var unw: String? = null,
                val inviteLink: String? = null,
                val baseCoinCap: Int = 0,
                var country: String? = null,
                val tfuel: Float = 0.0f,
                val openXacts: Int = 0,
                val walletAddress: String? = null,
                val sub: UserSub? = null,
                val channelXp: ChannelXP? = null) : Parcelable {
    /**
     * Arguments are positional and must follow writeToParcel's order exactly. Any string written
     * as null comes back as "" here, so a user with a null email reads back with email == "".
     * channelXp gets no argument and ends up null.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.createStringArrayList(),
            source.readString() ?: "",
            source.readInt() == 1,
            source.readInt() == 1,
            source.readInt(),
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readFloat(),
            source.readInt(),
            source.readString() ?: "",
            source.readParcelable<UserSub>(UserSub::class.java.classLoader)
    )

    /** An empty user, filled through its setters (the older screens build authors this way). */
    constructor() : this("", username = null, avatarUrl = null)

    /** Channel figures and the viewer's relation to it, as the older screens show them. */
    @Ignore var subscriberCount: Int? = null
    /**
     * None of these five are stored or parceled, so after a Parcel round trip they reset to null,
     * 0 or false.
     */
    @Ignore var uploadedCount: Int = 0
    @Ignore var isSubscribed: Boolean = false
    @Ignore var channelDescription: String? = null
    @Ignore var favoriteGames: List<String>? = null

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Only id, username, avatarUrl, email, authType, authTypes, openXacts, walletAddress and tfuel
     * count, so two users differing only in coins or isValid are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (id != other.id) return false
        if (username != other.username) return false
        if (avatarUrl != other.avatarUrl) return false
        if (email != other.email) return false
        if (authType != other.authType) return false
        if (authTypes != other.authTypes) return false
        if (openXacts != other.openXacts) return false
        if (walletAddress != other.walletAddress) return false
        if (tfuel != other.tfuel) return false

        return true
    }

    /**
     * tfuel is truncated to an Int before formatting, so 1234.9 is formatted as 1234.
     */
    val tfuelShort: String
        get() = NumberHelper.formatCompactCount(tfuel.toInt())

    /**
     * Uses the same nine fields as equals, keeping equal users on equal hashes; the float is
     * hashed through its bit pattern.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (authType?.hashCode() ?: 0)
        result = 31 * result + (authTypes?.hashCode() ?: 0)
        result = 31 * result + openXacts
        result = 31 * result + (walletAddress?.hashCode() ?: 0)
        result = 31 * result + tfuel.toBits()
        return result
    }

    /**
     * Twenty-three values in the order the Parcel constructor reads them. Adding a field means
     * adding it at the same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(creationTimestamp)
        dest.writeString(username)
        dest.writeString(avatarUrl)
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(authType)
        // Unlike the strings, a null list comes back as null through createStringArrayList.
        dest.writeStringList(authTypes)
        dest.writeString(accessToken)
        // Booleans travel as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt((if (isValid) 1 else 0))
        dest.writeInt((if (isDisabled) 1 else 0))
        dest.writeInt(coins)
        dest.writeLong(milliThetas)
        dest.writeString(type)
        dest.writeString(steamTradeUrl)
        dest.writeString(unw)
        dest.writeString(inviteLink)
        dest.writeInt(baseCoinCap)
        dest.writeString(country)
        dest.writeFloat(tfuel)
        dest.writeInt(openXacts)
        dest.writeString(walletAddress)
        // sub is the last value written; channelXp is never written.
        dest.writeParcelable(sub, 0)
    }

    /**
     * Derived from milliThetas on each call, and may be null, which thetasString passes on.
     */
    fun thetas(): Double? {
        return NumberHelper.toKiloValue(milliThetas)
    }

    fun thetasString(): String? {
        return NumberHelper.formatDecimal(thetas())
    }


    companion object {
        /**
         * Values for authType and the entries of authTypes.
         */
        val STEAM = "steam"
        val SLIVER = "sliver"
        val TWITCH = "twitch"
        val FACEBOOK = "facebook"

        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User {
                return User(source)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Values for the type property.
         */
        val TYPE_ADMIN = "admin"
        val TYPE_MODERATOR = "moderator"
        val TYPE_USER = "user"
        val TYPE_PARTNER = "partner"
        val TYPE_STREAMER = "streamer"
        val TYPE_OWNER = "owner"
    }
}
