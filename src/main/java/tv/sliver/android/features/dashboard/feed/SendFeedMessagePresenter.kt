/*
 * Backs a feed screen where the user composes a post, with or without an image, above a list of
 * their feed items. setView must run before anything else, because view is lateinit and setView
 * hands the shared messages list to the view; later refreshes change that list in place and then
 * call notifyItemsChanged. A post with an image takes three steps: fetch a presigned URL, upload
 * the file through a Retrofit callback, then call sendPost with the image name. sendPost then
 * reloads the feed through getInbox. Rx work subscribes on io threads, handles results on the main
 * thread and is collected in disposables.
 */
package tv.sliver.android.features.dashboard.feed

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.sliver.android.R
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.network.UtilsAPIManager
import tv.sliver.android.parser.FeedParser
import tv.sliver.android.parser.UserParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle
import tv.sliver.android.utils.UserPreferences

class SendFeedMessagePresenter @Inject constructor(
    val apiManager: APIManager,
    val utilsAPIManager: UtilsAPIManager,
    val userPreferences: UserPreferences
) : SendFeedMessageContract.UserActions {

    /**
     * Any call that reaches view before setView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: SendFeedMessageContract.View
    private val disposables = CompositeDisposable()

    /**
     * The view keeps a reference to this list, so it is only cleared and refilled, never replaced;
     * its order is the header, then a title, then the feed items.
     */
    private val messages = ArrayList<Any>()

    /**
     * The same header object stays first in messages across refreshes, so its reset flag and
     * imageUri survive a reload.
     */
    private val header = RecyclerViewSendFeedHeader()

    private fun sendPost(description: String, imageName: String?, isPublic: Boolean) {
        with(disposables) {
            // The !! throws NullPointerException when no user id is stored; the same holds in
            // getInbox and sendMessage.
            add(apiManager.feedClient.sendPost(userPreferences.getUserId()!!, FeedParser.createChannelMessage(description, imageName, isPublic))
                    .subscribeOn(Schedulers.io())
                    .map(UserParser.parseInboxMessage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // Loading is hidden here at once, and getInbox hides it again when
                                // its own request ends.
                                header.reset = true
                                view.notifyItemsChanged()
                                getInbox()
                                view.showLoading(false)
                            },
                            GeneralErrorHandler { errorResponse ->
                                view.showLoading(false)
                                // Falls back to fixed text when errorResponse or its message is
                                // null.
                                view.showSnackbar(errorResponse?.errorMessage
                                        ?: "An unknown error happened", 1)
                            }
                    ))
        }
    }

    // Uploads the image to the presigned URL, then sends the post referencing it
    private fun uploadImage(it: Pair<String, String>, imageUri: Uri, description: String, isPublic: Boolean) {
        // Builds the File from the Uri's path component only.
        val file = File(imageUri.path)
        val requestBody = file.asRequestBody("image/jpeg".toMediaType())
        // The pair's second value is the upload target; its first value is passed on to sendPost
        // as the image name.
        val call = utilsAPIManager.fileUploadClient.uploadFile(it.second,
                requestBody)

        // This Retrofit call is not added to disposables.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view.showSnackbar(t.message
                        ?: "An unknown error happened", 1)
                view.showLoading(false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A non-2xx response counts as a failure; loading stays visible on success until
                // sendPost finishes.
                if (response.isSuccessful) {
                    sendPost(description, it.first, isPublic)
                } else {
                    view.showSnackbar("An unknown error happened", 1)
                    view.showLoading(false)
                }
            }

        })
    }

    fun pickImage() {
        view.pickImage()
    }

    override fun getData() {
        // Loading is turned off by getInbox on both success and error.
        view.showLoading(true)
        getInbox()
    }

    override fun getInbox() {
        with(disposables) {
            add(apiManager.feedClient.getUserFeed(userPreferences.getUserId()!!)
                    .subscribeOn(Schedulers.io())
                    .map(UserParser.parseInbox)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // A feed of 3 items gives a list of 5: header, title, then the 3
                                // items.
                                messages.clear()
                                messages.add(header)
                                val title = RecyclerItemTitle(R.string.feed_title)
                                messages.add(title)
                                messages.addAll(it)

                                view.showLoading(false)
                                view.notifyItemsChanged()
                            },
                            GeneralErrorHandler {
                                // On error the previous contents of messages are left as they
                                // were.
                                view.showLoading(false)
                            }
                    ))
        }
    }

    fun setImage(uri: Uri) {
        // Only stores the Uri for display; sendMessage receives the Uri as its own argument.
        header.imageUri = uri
        view.notifyItemsChanged()
    }

    fun onVideoClick(inboxMessage: InboxMessage) {
        val video = inboxMessage.video
        // Messages without a video do nothing.
        if (video != null)
            view.openVideo(video.id)
    }

    fun sendMessage(content: String, imageUri: Uri?, isPublic: Boolean) {
        // Only an empty string is rejected, so whitespace-only content still gets through.
        if (content.isEmpty()) {
            view.showSnackbarRes(R.string.feed_send_message_empty_error, 1)
            return
        }

        view.showLoading(true)
        if (imageUri != null) {
            // The name is the current time in whole seconds, so 5,999 ms gives "5.jpg", and two
            // sends in the same second share a name.
            val imageName = "${TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())}.jpg"
            with(disposables) {
                add(apiManager.userClient.getUploadPresignedUrl(userPreferences.getUserId()!!, imageName, "posts")
                        .subscribeOn(Schedulers.io())
                        .map(UserParser.parsePresignedUrlBis)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it != null) {
                                        uploadImage(it, imageUri, content, isPublic)
                                    }
                                },
                                GeneralErrorHandler { errorResponse ->
                                    view.showSnackbar(errorResponse?.errorMessage
                                            ?: "An unknown error happened", 1)
                                    view.showLoading(false)
                                }
                        ))
            }
        }
        else {
            // Without an image the post goes out directly with a null image name.
            sendPost(content, null, isPublic)
        }
    }

    fun onItemClick(inboxMessage: InboxMessage) {
        val video = inboxMessage.video
        // Priority is video, then the user's id, then the channel's userId; a message with none of
        // these does nothing.
        if (video != null) {
            view.openVideo(video.id)
        }
        else {
            val user = inboxMessage.user
            if (user == null) {
                val channel = inboxMessage.channel ?: return
                view.openChannel(channel.userId)
            }
            else {
                view.openChannel(user.id)
            }
        }
    }

    override fun setView(view: SendFeedMessageContract.View) {
        // On first attach the list is usually still empty and is filled later by getInbox.
        this.view = view
        view.showItems(messages)
    }

}
