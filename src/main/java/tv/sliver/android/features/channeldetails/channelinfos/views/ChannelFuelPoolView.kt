/*
 * Row view that inflates its layout in init. Through setModel it shows a caption formatted with
 * the streamer name, and the pool amount as text.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTFuelPool

class ChannelFuelPoolView(context: Context) : ConstraintLayout(context) {
    init {
        View.inflate(context, 2131558632, this)

        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        this.layoutParams = layoutParams
    }

    fun setModel(model: RecyclerItemTFuelPool) {
        // A null pool amount shows as the text null, because toString on a null Int? returns that.
        findViewById<TextView>(R.id.I6).text = resources.getString(2131952150, model.streamerName)
        findViewById<TextView>(R.id.z6).text = model.tfuelPool.toString()
    }
}
