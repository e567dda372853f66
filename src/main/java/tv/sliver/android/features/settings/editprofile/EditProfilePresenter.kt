/*
 * Drives the edit-profile screen: it loads the stored user's profile, saves edits and uploads a
 * new avatar. Each network call runs on the io scheduler and delivers its result on the main
 * thread, where the view's progress indicator and content are updated. An avatar upload is a
 * three-step chain: request a presigned pair, send the image to the pair's second element, then
 * ask the server to refresh the file named by the first element. setView must run before any
 * method that touches the view.
 */
package tv.sliver.android.features.settings.editprofile

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.network.UtilsAPIManager
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.UserPreferences

class EditProfilePresenter @Inject constructor(val apiManager: APIManager,
                                               val utilsAPIManager: UtilsAPIManager,
                                               val userPreferences: UserPreferences) : EditProfileContract.UserActions {

    /**
     * Lateinit, so any view call before setView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: EditProfileContract.View

    /**
     * Holds the subscriptions made by loadUser and uploadAvatar.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Pushes the fetched user into the view and hides progress on success or error. It never shows
     * progress itself.
     */
    private fun loadUser(userId: String) {
        disposables.add(apiManager.userClient.getUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setUserInfos(it)
                    view.hideProgress()
                }, GeneralErrorHandler {
                    view.hideProgress()
                }))
    }

    private fun updateUser(user: User?) {
        // Progress is shown before the null check, so a null user makes no request and leaves
        // progress showing.
        view.showProgress()
        user?.let {
            apiManager.userClient.updateUser(user.id, UserParser.buildUserUpdateRequest(user))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        _: User? ->
                        view.hideProgress()
                        view.showMessage(R.string.update_profile_success, 0)
                    }, GeneralErrorHandler {
                        view.hideProgress()
                    })
        }

    }

    /**
     * A null userId does nothing, and a null parsed pair skips the upload. The "avatar" argument
     * goes to the server unchanged with the filename.
     */
    fun uploadAvatar(userId: String?, avatarUri: Uri, filename: String) {
        userId?.let {
            disposables.add(apiManager.userClient.getUploadPresignedUrl(userId, filename, "avatar")
                    .subscribeOn(Schedulers.io())
                    .map(UserParser.parsePresignedUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        presignedUrl ->
                        presignedUrl?.let {
                            uploadFile(presignedUrl, avatarUri, userId, filename)
                        }
                    }, GeneralErrorHandler()))
        }
    }

    /**
     * Reads the image from the URI's path as a local file, so the URI must point to a file on
     * disk. The body is sent as image/jpeg whatever the filename says, and enqueue returns at once
     * with the callback running later.
     */
    fun uploadFile(presignedUrl: Pair<String, String>, avatarUri: Uri, userId: String, filename: String) {
        val file: File = File(avatarUri.path)
        val body: RequestBody = file
                .asRequestBody("image/jpeg".toMediaTypeOrNull())
        utilsAPIManager.fileUploadClient.uploadFile(presignedUrl.second, body)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    }

                    // Retrofit calls onResponse for every completed HTTP exchange, whatever its
                    // status code, so the refresh follows any answered upload. presignedUrl.first
                    // is the file id.
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        refreshCloudFrontFile(userId, presignedUrl.first)
                    }
                })
    }

    /**
     * The result is ignored, and errors go to a default GeneralErrorHandler.
     */
    fun refreshCloudFrontFile(userId: String, fileId: String) {
        apiManager.userClient.refreshCloudFrontFile(userId, UserParser.buildFileIdRequest(fileId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, GeneralErrorHandler())
    }

    override fun setView(view: EditProfileContract.View) {
        this@EditProfilePresenter.view = view
    }

    fun showProgress() {
        view.showProgress()
    }

    fun hideProgress() {
        view.hideProgress()
    }

    fun showProfileMenu() {
        view.showProfileMenu()
    }

    fun saveUser(user: User?) {
        updateUser(user)
    }

    fun loadCurrentUser() {
        // With no stored user id, nothing is loaded and the view is left unchanged.
        userPreferences.getUserId()?.let {
            loadUser(it)
        }
    }
}
