/*
 * Turns a mixed list of model objects into rows of six view kinds for the user details screen.
 * getItemViewType maps each item's class to a VIEW_TYPE constant, and onCreateViewHolder builds
 * the matching custom view. onBindViewHolder then dispatches on that view's class and casts the
 * item at the same position to the model it expects, so the three mappings must stay in step. The
 * current-user flag and the channel affect only the user row, and the listener must be set before
 * that row is first created.
 */
package tv.sliver.android.features.userdetails

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemErc721Badge
import tv.sliver.android.ui.recyclermodels.RecyclerItemSiteBadge
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

/**
 * The injected list is owned by the adapter and mutated in place by setItems; being a val, it is
 * never replaced.
 */
class UserDetailsListAdapter @Inject constructor(val items: ArrayList<Any>) : RecyclerView.Adapter<UserDetailsListAdapter.ViewHolder>() {

    companion object {
        /**
         * The fragment's span lookup gives one grid span to VIEW_TYPE_BADGE and
         * VIEW_TYPE_STREAMER_BADGE and a full row to the others.
         */
        const val VIEW_TYPE_TITLE = 1
        const val VIEW_TYPE_USER_DETAILS = 2
        const val VIEW_TYPE_TRANSACTION_TITLE = 3
        const val VIEW_TYPE_BADGE = 4
        const val VIEW_TYPE_TRANSACTION = 5
        const val VIEW_TYPE_STREAMER_BADGE = 6
    }

    /**
     * Read in onCreateViewHolder for the user row; accessing it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userDetailsListener: UserDetailsView.Listener

    /**
     * When true the user row gets setIsCurrentUser with the user's isValid flag; when false it
     * gets the channel, if one has been set.
     */
    var currentUser = false

    /** The user's channel, with its follow state, once known; another user's row shows the follow button. */
    var channel: Channel? = null

    /**
     * One constructor per row view class; the view is kept so onBindViewHolder can pick the
     * binding by its runtime type.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view: View?

        constructor(view: TitleView) : super(view) {
            this.view = view
        }

        constructor(view: UserDetailsView) : super(view) {
            this.view = view
        }

        constructor(view: SiteBadgeView) : super(view) {
            this.view = view
        }

        constructor(view: StreamerBadgeView) : super(view) {
            this.view = view
        }

        constructor(view: UserCategoryTitleView) : super(view) {
            this.view = view
        }

        constructor(view: TfuelDonationView) : super(view) {
            this.view = view
        }
    }

    /**
     * The casts rely on getItemViewType having produced this holder's view for the item at this
     * position; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.view) {
            is TitleView -> {
                (holder.view as TitleView).setModel(items[position] as RecyclerItemTitle)
            }
            is UserDetailsView -> {
                (holder.view as UserDetailsView).bindUser(items[position] as User, currentUser)
                if (currentUser) {
                    (holder.view as UserDetailsView).setIsCurrentUser((items[position] as User).isValid)
                } else {
                    // The current user's own row shows no follow button.
                    channel?.let { (holder.view as UserDetailsView).setChannel(it) }
                }
            }
            is SiteBadgeView -> {
                (holder.view as SiteBadgeView).setModel((items[position] as RecyclerItemSiteBadge).prize)
            }
            is StreamerBadgeView -> {
                (holder.view as StreamerBadgeView).setModel((items[position] as RecyclerItemErc721Badge).item)
            }
            is UserCategoryTitleView -> {
                (holder.view as UserCategoryTitleView).setModel(items[position] as RecyclerItemSubtitle)
            }
            is TfuelDonationView -> {
                (holder.view as TfuelDonationView).setModel(items[position] as TFuelTransaction)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                val view = TitleView(parent.context)
                ViewHolder(view)
            }
            VIEW_TYPE_USER_DETAILS -> {
                val view = UserDetailsView(parent.context)
                view.listener = userDetailsListener
                ViewHolder(view)
            }
            VIEW_TYPE_BADGE -> {
                val view = SiteBadgeView(parent.context)
                ViewHolder(view)
            }
            VIEW_TYPE_STREAMER_BADGE -> {
                val view = StreamerBadgeView(parent.context)
                ViewHolder(view)
            }
            VIEW_TYPE_TRANSACTION_TITLE -> {
                val view = UserCategoryTitleView(parent.context)
                ViewHolder(view)
            }
            VIEW_TYPE_TRANSACTION -> {
                val view = TfuelDonationView(parent.context)
                ViewHolder(view)
            }
            else -> {
                // Reached only for a type getItemViewType does not return, since that method
                // already rejects unknown items.
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * ArrayList equality compares elements in order, so a list with the same contents skips the
     * refresh. Passing this.items itself also counts as equal, which keeps clear() from emptying
     * the source before addAll.
     */
    fun setItems(items: ArrayList<Any>) {
        if (this.items != items) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each item is checked against the model classes in the order below, and an item of any other
     * class throws. For example, a plain String in the list fails here before any view is created.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int
        when (items[position]) {
            is RecyclerItemTitle -> {
                viewType = VIEW_TYPE_TITLE
            }
            is User -> {
                viewType = VIEW_TYPE_USER_DETAILS
            }
            is RecyclerItemSiteBadge -> {
                viewType = VIEW_TYPE_BADGE
            }
            is RecyclerItemErc721Badge -> {
                viewType = VIEW_TYPE_STREAMER_BADGE
            }
            is RecyclerItemSubtitle -> {
                viewType = VIEW_TYPE_TRANSACTION_TITLE
            }
            is TFuelTransaction -> {
                viewType = VIEW_TYPE_TRANSACTION
            }
            else -> {
                throw IllegalArgumentException("User Page List Adapter: no corresponding view type")
            }
        }

        return viewType
    }
}
