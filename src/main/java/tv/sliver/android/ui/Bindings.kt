/*
 * Holds data-binding adapters that layouts call through the attribute named in each annotation.
 * Each one maps a model value onto a TextView's text, visibility or colour, or loads an image URL
 * into an ImageView with Glide. The methods are static and share no state, so each call depends
 * only on its arguments and on the view's context and resources.
 */
package tv.sliver.android.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.leaderboard.LeaderboardRanking

object Bindings {

    @JvmStatic
    @BindingAdapter("bind_channelVisibility")
    fun bindChannelVisibility(view: TextView, channel: Channel) {
        // Only the exact status "on" shows the view; any other value, including null, hides it
        // with GONE.
        when (channel.status) {
            "on" -> view.visibility = View.VISIBLE
            else -> view.visibility = View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("bind_channelLiveWatcherCount")
    fun bindChannelLiveCount(view: TextView, channel: Channel) {
        when (channel.status) {
            "on" -> view.visibility = View.VISIBLE
            else -> view.visibility = View.GONE
        }

        // The text is set even when the view is hidden; a missing liveStream passes null as the
        // format argument.
        view.text = view.context.resources.getString(R.string.channel_item_live_watcher_count, channel.liveStream?.liveCount)
    }

    @JvmStatic
    @BindingAdapter("bind_count")
    fun bindIntText(view: TextView, count: Int) {
        // Raw digits with no grouping, e.g. 12345 shows as "12345".
        view.text = count.toString()
    }

    @JvmStatic
    @BindingAdapter("bind_formattedCount")
    fun bindFormattedCount(view: TextView, count: Int) {
        // Groups digits with the default locale's separator, e.g. 1234567 shows as "1,234,567" in
        // an English locale.
        view.text = String.format("%,d", count)
    }

    @JvmStatic
    @BindingAdapter("bindImage")
    fun loadImage(view: ImageView, imageUrl: String?) {
        // Glide loads asynchronously, tied to the view's context, and replaces what the view shows
        // when the load finishes.
        Glide.with(view.context)
                .load(imageUrl)
                .into(view)
    }

    @JvmStatic
    @BindingAdapter("bindImageWithPlaceholder")
    fun loadImageWithPlaceholder(view: ImageView, imageUrl: String?) {
        // The camera placeholder shows until the image has loaded.
        Glide.with(view.context)
                .load(imageUrl)
                .apply(RequestOptions().placeholder(R.drawable.ic_camera_outline_white_56dp))
                .into(view)
    }

    @JvmStatic
    @BindingAdapter("bindCircleImage")
    fun loadCircleImage(view: ImageView, imageUrl: String?) {
        // Crops the result to a circle; the account placeholder shows while it loads.
        Glide.with(view.context)
                .load(imageUrl)
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_account_white_56dp))
                .into(view)
    }

    @JvmStatic
    @BindingAdapter("bindCountText")
    fun bindCountText(view: TextView, count: Int) {
        view.text = view.context.resources.getString(R.string.channel_page_browse_rooms_plural, count)
    }

    @JvmStatic
    @BindingAdapter("bindRanking")
    fun bindRanking(view: TextView, ranking: LeaderboardRanking) {

        // Number format (separator every 3 digit)
        view.text = DecimalFormat("#,###,###").format(ranking.xp)

        // The pattern above groups by three using locale symbols, e.g. xp 1234567 becomes
        // "1,234,567"; roles 1 and 2 each get their own colour, and any other role gets the grey
        // one.
        when (ranking.role) {
            1 -> view.setTextColor(ContextCompat.getColor(view.context, R.color.professional_yellow))
            2 -> view.setTextColor(ContextCompat.getColor(view.context, R.color.professional_purple))
            else ->  view.setTextColor(ContextCompat.getColor(view.context, R.color.premium_grey_one))
        }

    }

    @JvmStatic
    @BindingAdapter("bindDate")
    fun bindDate(view: TextView, dateString: String) {
        // The input must match this pattern exactly, including three millisecond digits and a
        // literal Z; the output keeps only the short month name and the day.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val outputDateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())
        try {
            val date: Date = inputFormat.parse(dateString)
            view.text = view.context.resources.getString(R.string.date_prefix, outputDateFormat.format(date))
        } catch (e: ParseException) {
            // If parsing fails, the stack trace is printed and the view keeps its previous text.
            e.printStackTrace()
        }

    }

    @JvmStatic
    @BindingAdapter("bindRoleIcon")
    fun bindRoleIcon(view: ImageView, role: Int) {
        // Roles 1 and 2 get badge images; any other role is INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        when (role) {
            1 -> {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.ic_professional_badge_16dp)
            }
            2 -> {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.ic_premium_badge_16dp)
            }
            else -> {
                view.visibility = View.INVISIBLE
            }
        }
    }

    @JvmStatic
    @BindingAdapter("bindFollowerCount")
    fun bindFollowerCount(view: TextView, followerCount: Int) {
        view.text = view.context.resources.getString(R.string.room_page_follower_count, followerCount)
    }

    @JvmStatic
    @BindingAdapter("bindViewCount")
    fun bindViewCount(view: TextView, viewCount: Int) {
        view.text = view.context.resources.getString(R.string.room_page_view_count, viewCount)
    }

    @JvmStatic
    @BindingAdapter("bindText")
    fun bindResourceText(view: TextView, resId: Int) {
        // resId must name a string resource, or getString throws Resources.NotFoundException.
        view.text = view.context.resources.getString(resId)
    }

    @JvmStatic
    @BindingAdapter("bindUsername")
    fun bindUsername(view: TextView, user: User?) {
        // A null user passes null as the username format argument.
        view.text = view.context.getString(R.string.defined_username, user?.username)
    }
}
