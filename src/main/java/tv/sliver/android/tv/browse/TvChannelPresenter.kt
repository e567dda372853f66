/*
 * Leanback presenter that builds a TvChannelView for each card, binds a Channel item to it and
 * attaches the shared listener; unbinding clears nothing.
 */
package tv.sliver.android.tv.browse

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import tv.sliver.android.models.game.Channel

class TvChannelPresenter(val listener: TvChannelView.Listener) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val context = parent.context
        return Presenter.ViewHolder(TvChannelView(context))
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        (viewHolder.view as TvChannelView).also {
            // item must be a Channel; any other type fails the cast.
            it.setModel(item as Channel)
            it.setListener(listener)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }
}
