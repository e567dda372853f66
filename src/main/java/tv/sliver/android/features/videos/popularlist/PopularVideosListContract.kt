/*
 * Declares both sides of the popular videos screen: the presenter drives loading, errors and
 * navigation through View, and the screen starts loads through UserActions.
 */
package tv.sliver.android.features.videos.popularlist

import tv.sliver.android.models.Video

class PopularVideosListContract {

    interface View {
        fun setItems(items: ArrayList<Any>)
        fun openVideoDetails(video: Video)
        fun hideLoading()
        fun showLoading()
        fun hideError()
        fun showError()
        fun notifyDataChanged()
    }

    interface UserActions {
        /**
         * A null videoId asks for the first page, and a video id asks for the page after it.
         */
        fun getVideosList(videoId: String? = null)
        fun getData()
        fun setView(view: View)
    }
}
