/*
 * Binds each user to a ViewerView row; all rows share one listener, which receives the tapped
 * user.
 */
package tv.sliver.android.features.giftsub

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.User

class SearchForViewerAdapter(private var users: List<User>,
                             private var listener: ViewerView.Listener) : RecyclerView.Adapter<SearchForViewerAdapter.ViewHolder>() {

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.view.setModel(users[i])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // Rows are built in code, and each gets the listener once at creation, not on every bind.
        val view = ViewerView(viewGroup.context)
        view.listener = listener
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    inner class ViewHolder(val view: ViewerView) : RecyclerView.ViewHolder(view)
}
