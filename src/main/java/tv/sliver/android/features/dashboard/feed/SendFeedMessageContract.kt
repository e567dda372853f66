/*
 * Pairs the screen operations the presenter calls with the user actions the screen calls on the
 * presenter.
 */
package tv.sliver.android.features.dashboard.feed

class SendFeedMessageContract {
  interface View {
    fun showLoading(show: Boolean)
    fun showItems(items: ArrayList<Any>)
    fun notifyItemsChanged()
    fun openChannel(channelId: String)
    fun showSnackbar(message: String, duration: Int)
    fun showSnackbarRes(stringRes: Int, duration: Int)
    fun openVideo(videoId: String)
    fun pickImage()
  }
  interface UserActions {
    fun setView(view: SendFeedMessageContract.View)
    fun getData()
    fun getInbox()
  }
}
