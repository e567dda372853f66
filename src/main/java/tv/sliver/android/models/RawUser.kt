/*
 * Holds a user's authentication and profile fields, all nullable, and passes them through an
 * Android Parcel. The nested Builder collects the same seven fields through chained setters or
 * from an existing RawUser, and build then creates a new RawUser from its current values.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

class RawUser(
    val authId: String?,
    val authToken: String?,
    val username: String?,
    val email: String?,
    val authType: String?,
    val password: String?,
    val picture: String?
): Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the seven strings in constructor order; createFromParcel reads them back in that same
     * order, so changing only one of the two sequences would swap fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authId)
        out.writeString(authToken)
        out.writeString(username)
        out.writeString(email)
        out.writeString(authType)
        out.writeString(password)
        out.writeString(picture)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RawUser> = object : Parcelable.Creator<RawUser> {
            // A null written by writeToParcel comes back as null here, because these reads supply
            // no empty-string defaults.
            override fun createFromParcel(parcel: Parcel) = RawUser(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<RawUser?> = arrayOfNulls(size)
        }
    }

    data class Builder(
        var authId: String? = null,
        var authToken: String? = null,
        var username: String? = null,
        var email: String? = null,
        var authType: String? = null,
        var password: String? = null,
        var picture: String? = null
    ) {
        /**
         * Each setter returns this Builder, so calls can be chained, e.g.
         * Builder().username(name).email(mail).build().
         */
        fun authId(authId: String?) = apply { this.authId = authId }
        fun authToken(authToken: String?) = apply { this.authToken = authToken }
        fun username(username: String?) = apply { this.username = username }
        fun email(email: String?) = apply { this.email = email }
        fun authType(authType: String?) = apply { this.authType = authType }
        fun password(password: String?) = apply { this.password = password }
        fun picture(picture: String?) = apply { this.picture = picture }

        /**
         * Overwrites every field with the given user's value; passing null sets all seven fields
         * to null rather than leaving them unchanged.
         */
        fun copy(user: RawUser?) =
            apply {
                this.authId = user?.authId
                this.authToken = user?.authToken
                this.username = user?.username
                this.email = user?.email
                this.authType = user?.authType
                this.password = user?.password
                this.picture = user?.picture
            }

        fun build(): RawUser {
            return RawUser(
                authId,
                authToken,
                username,
                email,
                authType,
                password,
                picture
            )
        }
    }
}
