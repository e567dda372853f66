/*
 * Shows a mixed list of channel detail rows in a RecyclerView and picks each row's layout from the
 * runtime class of its item. getItemViewType maps each item class to an integer code.
 * onCreateViewHolder builds a custom view or inflates a data-binding layout for that code.
 * onBindViewHolder then casts the same item back and hands it to the view or binding. The lateinit
 * listener fields are read when holders are created or bound, so they must be assigned before the
 * list is first laid out.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.databinding.ItemGiveawayAvailableBinding
import tv.sliver.android.databinding.ItemLeaderboardEntryBinding
import tv.sliver.android.databinding.ItemLeaderboardTopEntryBinding
import tv.sliver.android.databinding.ItemStreamerTitleBinding
import tv.sliver.android.databinding.ItemTopDonatorsHeaderBinding
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemAboutChannel
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemChannelXP
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemEmptyLeaderboard
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemGiveawayAvailable
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemGrandGiveaway
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardItem
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemStreamer
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTFuelPool
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemVideosListFooter
import tv.sliver.android.features.channeldetails.channelinfos.views.AboutChannelView
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelFuelPoolView
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelGrandRaffleView
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelInfoView
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelLevelView
import tv.sliver.android.features.channeldetails.channelinfos.views.VideosListFooterView
import tv.sliver.android.models.Video
import tv.sliver.android.models.channel.LeaderboardUser
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.VideoView
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

/**
 * Items may be of any type, but each must be one of the classes getItemViewType recognizes; any
 * other object makes both creating and binding its row throw IllegalArgumentException.
 */
class ChannelInfoAdapter @Inject
internal constructor(private var items: List<Any>) : RecyclerView.Adapter<ChannelInfoAdapter.ViewHolder>() {

    companion object {
        /**
         * The view type that getItemViewType returns for RecyclerItemTopDonatorsHeader.
         */
        const val TOP_DONATORS_TYPE = 8
    }

    // Attached to each ChannelInfoView as it is created; reading this or the other lateinit
    // listeners before assignment throws UninitializedPropertyAccessException.
    lateinit var infoListener: ChannelInfoView.Listener
    lateinit var giveawaysListener: ChannelGrandRaffleView.Listener
    lateinit var videoListener: VideoView.Listener
    lateinit var videosFooterListener: VideosListFooterView.Listener
    // Given to the leaderboard, top donators and giveaway-available bindings on every bind, not at
    // creation, so a recycled holder picks up whichever listener is set at that moment.
    lateinit var adapterListener: Listener
    // Motion progress applied to ChannelInfoView when the view is created and again each time a
    // streamer row is bound; assigning it alone does not redraw rows already on screen.
    var slideOffset = 0f

    // The codes here must match those returned by getItemViewType; any other code throws. Codes 0
    // to 4 and 11 to 13 are custom views built in code. Codes 5 to 8 and 10 are data-binding
    // layouts inflated with attachToRoot false, because RecyclerView attaches rows itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            // The offset is applied here as well as in bind, so a newly created view already shows
            // the current progress.
            0 -> {
                ChannelInfoView(parent.context).apply {
                    listener = infoListener
                    setMotionProgress(slideOffset)
                }
                        .let { ViewHolder(it) }

            }
            1 -> {
                return ChannelGrandRaffleView(parent.context).apply {
                    listener = giveawaysListener
                }
                        .let {
                            ViewHolder(it)
                        }
            }
            2 -> {
                return AboutChannelView(parent.context)
                        .let { ViewHolder(it) }
            }
            3 -> {
                return ChannelFuelPoolView(parent.context)
                        .let { ViewHolder(it) }
            }
            4 -> {
                return ChannelLevelView(parent.context)
                        .let { ViewHolder(it) }
            }
            5 -> ItemStreamerTitleBinding
                    .inflate(inflater, parent, false)
                    .let { ViewHolder(it) }
            6 -> ItemLeaderboardEntryBinding
                    .inflate(inflater, parent, false)
                    .let { ViewHolder(it) }
            7 -> ItemLeaderboardTopEntryBinding
                    .inflate(inflater, parent, false)
                    .let { ViewHolder(it) }
            TOP_DONATORS_TYPE -> ItemTopDonatorsHeaderBinding
                    .inflate(inflater, parent, false)
                    .let { ViewHolder(it) }
            // A plain layout with no binding class, so it goes through the fallback View
            // constructor and the holder keeps every binding field null.
            9 -> inflater.inflate(R.layout.item_empty_leaderboard, parent, false)
                    .let { ViewHolder(it) }
            10 -> ItemGiveawayAvailableBinding
                    .inflate(inflater, parent, false)
                    .let { ViewHolder(it) }
            11 -> {
                VideoView(parent.context).apply {
                    setListener(videoListener)
                }
                        .let { ViewHolder(it) }
            }
            12 -> TitleView(parent.context)
                    .let { ViewHolder(it) }
            13 ->
                VideosListFooterView(parent.context).apply {
                    listener = videosFooterListener
                }
                    .let { ViewHolder(it) }
            else -> throw IllegalArgumentException("Unknown type in channel streamer adapter")
        }


    }

    // Looks up the type from the item instead of holder.itemViewType, so the cast of
    // items[position] matches the branch taken. Codes 9 and 13 have no branch here, so those rows
    // keep the state they were created with.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        when(getItemViewType(position)) {
            0 -> {
                Log.d("ChannelInfoAdapter", "slideOffset1 $slideOffset")
                (holder.view as ChannelInfoView).bindStreamer(items[position] as RecyclerItemStreamer, slideOffset)
            }
            1 -> {
                (holder.view as ChannelGrandRaffleView).setModel(items[position] as RecyclerItemGrandGiveaway)
            }
            2 -> {
                (holder.view as AboutChannelView).setModel(items[position] as RecyclerItemAboutChannel)
            }
            3 -> {
                (holder.view as ChannelFuelPoolView).setModel(items[position] as RecyclerItemTFuelPool)
            }
            4 -> {
                (holder.view as ChannelLevelView).setModel(items[position] as RecyclerItemChannelXP)
            }
            5 -> {
                val item = items[position] as RecyclerItemLeaderboardTitle
                // The binding fields are null on holders built for other types; the safe call
                // turns a mismatched holder into a no-op instead of a crash.
                holder.titleBinding?.data = item
            }
            6 -> {
                val item = items[position] as RecyclerItemLeaderboardItem
                holder.leaderboardEntryBinding?.data = item
                holder.leaderboardEntryBinding?.listener = adapterListener
            }
            7 -> {
                val item = items[position] as RecyclerItemLeaderboardTopItem
                holder.leaderboardTopEntryBinding?.data = item
                holder.leaderboardTopEntryBinding?.listener = adapterListener
            }
            TOP_DONATORS_TYPE -> {
                val item = items[position] as RecyclerItemTopDonatorsHeader
                holder.topDonatorsHeaderBinding?.data = item
                holder.topDonatorsHeaderBinding?.listener = adapterListener
            }
            10 -> {
                val item = items[position] as RecyclerItemGiveawayAvailable
                // Only the item's streamer is handed to the layout, not the item itself.
                holder.giveawayAvailableBinding?.streamer = item.streamer
                holder.giveawayAvailableBinding?.listener = adapterListener
            }
            11 -> {
                (holder.view as VideoView).setModel(items[position] as Video)
            }
            12 -> {
                (holder.view as TitleView).setModel(items[position] as RecyclerItemTitle)
            }
        }

    }

    // Checks classes in the order written and returns the first match, so if one item class
    // extended another, the earlier branch would win. For example, a Video returns 11, which
    // onCreateViewHolder turns into a VideoView with videoListener attached.
    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is RecyclerItemAboutChannel -> 2
            is RecyclerItemChannelXP -> 4
            is RecyclerItemGrandGiveaway -> 1
            is RecyclerItemStreamer -> 0
            is RecyclerItemTFuelPool -> 3
            is RecyclerItemLeaderboardTitle -> 5
            is RecyclerItemLeaderboardItem -> 6
            is RecyclerItemLeaderboardTopItem -> 7
            is RecyclerItemTopDonatorsHeader -> TOP_DONATORS_TYPE
            is RecyclerItemEmptyLeaderboard -> 9
            is RecyclerItemGiveawayAvailable -> 10
            is Video -> 11
            is RecyclerItemTitle -> 12
            is RecyclerItemVideosListFooter -> 13
            else -> throw IllegalArgumentException("No type found in channel streamer adapter")
        }
    }

    override fun getItemCount() = items.size

    // Keeps the caller's list object rather than a copy and redraws every row through
    // notifyDataSetChanged, so no per-item change animations run.
    fun updateItems(itemsList: List<Any>) {
        this.items = itemsList
        notifyDataSetChanged()
    }

    // Returns the same list object the adapter is displaying.
    fun getItemsList() = items

    // Every holder stores its row root in view. Each constructor also sets at most one binding
    // field, chosen by the type of its argument, and the others stay null.
    inner class ViewHolder : RecyclerView.ViewHolder {

        val view: View
        var titleBinding: ItemStreamerTitleBinding? = null
        var leaderboardEntryBinding: ItemLeaderboardEntryBinding? = null
        var leaderboardTopEntryBinding: ItemLeaderboardTopEntryBinding? = null
        var topDonatorsHeaderBinding: ItemTopDonatorsHeaderBinding? = null
        var giveawayAvailableBinding: ItemGiveawayAvailableBinding? = null

        internal constructor(itemView: ChannelInfoView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: ChannelGrandRaffleView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: AboutChannelView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: ChannelFuelPoolView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: ChannelLevelView) : super(itemView) {
            view = itemView
        }

        internal constructor(binding: ItemStreamerTitleBinding) : super(binding.root) {
            titleBinding = binding
            view = binding.root
        }

        internal constructor(binding: ItemLeaderboardEntryBinding) : super(binding.root) {
            leaderboardEntryBinding = binding
            view = binding.root
        }

        internal constructor(binding: ItemLeaderboardTopEntryBinding) : super(binding.root) {
            leaderboardTopEntryBinding = binding
            view = binding.root
        }

        internal constructor(binding: ItemTopDonatorsHeaderBinding) : super(binding.root) {
            topDonatorsHeaderBinding = binding
            view = binding.root
        }

        internal constructor(binding: ItemGiveawayAvailableBinding) : super(binding.root) {
            giveawayAvailableBinding = binding
            view = binding.root
        }

        internal constructor(itemView: VideoView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: TitleView) : super(itemView) {
            view = itemView
        }

        internal constructor(itemView: VideosListFooterView) : super(itemView) {
            view = itemView
        }

        /**
         * Fallback for a plainly inflated layout, used for code 9. Kotlin picks the more specific
         * constructors above whenever the argument's static type matches one, so only a bare View
         * reaches this one.
         */
        internal constructor(itemView: View) : super(itemView) {
            view = itemView
        }
    }

    // Implemented by the host to handle clicks from the data-binding rows, which receive it
    // through their listener variable.
    interface Listener {
        fun onUrlClicked(url: String)
        fun onLeaderboardUserClicked(leaderboardUserId: LeaderboardUser)
        fun onDonatorsFilterSelected(filter: TopDonatorsFilter)
    }
}
