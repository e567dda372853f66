/*
 * Contract for account work: checking a username, logging in, turning sign-up input into a
 * RawUser, creating the account, and cleanUp to drop pending requests. Results arrive through
 * RepositoryCallback.
 */
package tv.sliver.android.repository

import org.json.JSONException
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.User

interface UserRepository {
    fun checkUsernameAvailable(username: String, callback: RepositoryCallback<Unit, ErrorResponse>)

    fun login(name: String, password: String, callback: RepositoryCallback<User, ErrorResponse>)

    fun prepareRawUser(email: String, password: String, callback: RepositoryCallback<RawUser, ErrorResponse>)

    fun cleanUp()

    @Throws(JSONException::class)
    fun createUser(rawUser: RawUser, callback: RepositoryCallback<Unit, ErrorResponse>)
}
