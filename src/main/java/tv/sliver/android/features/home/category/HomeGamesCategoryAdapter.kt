/*
 * Supplies HomeGameView cards to a RecyclerView from a list of SliverGame passed in the
 * constructor, which can later be replaced through items. Each card is created with
 * homeGameListener attached and is rebound with the game at its position. The listener must
 * therefore be set before the RecyclerView asks for its first view.
 */
package tv.sliver.android.features.home.category

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.models.SliverGame

class HomeGamesCategoryAdapter(var items: ArrayList<SliverGame>): RecyclerView.Adapter<HomeGamesCategoryAdapter.ViewHolder>() {

    companion object {
        const val defaultCount = 8
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // items holds SliverGame elements, so each element matches the is check and maps to view
        // type 0.
        return when (items[position]) {
            is SliverGame -> 0
            else -> throw IllegalArgumentException("Channels List Adapter: no corresponding view type")
        }
    }

    /**
     * Read in onCreateViewHolder, so cards created before it is replaced keep the listener they
     * were created with.
     */
    lateinit var homeGameListener : HomeGameView.Listener

    override fun onBindViewHolder(holder: HomeGamesCategoryAdapter.ViewHolder, position: Int) {
        if (holder.view is HomeGameView) {
            (holder.view as HomeGameView).setModel(items[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeGamesCategoryAdapter.ViewHolder {
        return when (viewType) {
            0 -> {
                val gameView = HomeGameView(parent.context)
                gameView.setListener(homeGameListener)
                return ViewHolder(gameView)
            }
            else -> throw IllegalArgumentException()
        }
    }

    class ViewHolder(homeGameView: HomeGameView) : RecyclerView.ViewHolder(homeGameView) {
        var view: View? = homeGameView
    }
}
