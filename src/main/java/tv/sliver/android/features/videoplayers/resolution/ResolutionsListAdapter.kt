/*
 * Feeds NativeUrl entries to a RecyclerView, one ResolutionView per row, and hands the optional
 * listener to each view when it is created.
 */
package tv.sliver.android.features.videoplayers.resolution

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.ui.ResolutionView

class ResolutionsListAdapter(
    videoUrls: List<NativeUrl>,
    private val listener: ResolutionView.Listener?
) :
    RecyclerView.Adapter<ResolutionsListAdapter.ViewHolder>() {

    private var nativeUrls: List<NativeUrl> = videoUrls

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nativeUrl = nativeUrls[position]
        holder.view.bind(nativeUrl, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val videoView = ResolutionView(parent.context)
        // The listener is attached once at creation, not on each bind, so a recycled view keeps
        // it.
        listener?.let {
            videoView.setListener(it)
        }
        return ViewHolder(videoView)
    }

    override fun getItemCount(): Int {
        return nativeUrls.size
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change reported.
     */
    fun setNativeUrls(videoUrls: ArrayList<NativeUrl>) {
        nativeUrls = videoUrls
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: ResolutionView) : RecyclerView.ViewHolder(view)

}
