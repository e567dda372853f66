/*
 * Builds a home-screen section with a title, an optional tinted logo and a horizontal row of game
 * cards. init inflates the layout, sizes the row from the screen width and attaches a
 * HomeGamesCategoryAdapter. setListener hands the card listener to that adapter, and setModel
 * fills the header and swaps in the category's game list. setListener needs to run before the row
 * creates its first card, since the adapter reads the listener at creation time.
 */
package tv.sliver.android.features.home.category

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R
import tv.sliver.android.models.home.HomeGamesCategory
import tv.sliver.android.utils.UIHelpers

class HomeGamesCategoryView(context: Context) : ConstraintLayout(context) {

    private val adapter : HomeGamesCategoryAdapter

    init {
        // Load the layout xml
        inflate(context, 2131558585, this)

        // Set as full width
        val params = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Only a bottom margin is set; the section spans the full width and its height wraps its
        // content.
        params.setMargins(0,
            0,
            0,
            resources.getDimension(2131100377).toInt()
        )
        layoutParams = params




        // The row height is the screen width times this factor times 1.33. For example, a portrait
        // screen 1080 px wide gives 1080 * 0.27 * 1.33 ≈ 387.8, which toInt truncates to 387 px.
        // Landscape uses 0.14, so the row takes a smaller share of the wider screen.
        val screenWidthPpFactor = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            0.27.toDouble()
        else
            0.14.toDouble()
        val gameHeight = UIHelpers.getScreenWidth(context) * screenWidthPpFactor * 1.33


        // Size the games row from the screen width
        findViewById<RecyclerView>(R.id.games).layoutParams.height = (gameHeight).toInt()


        // Setup the adapters
        adapter = HomeGamesCategoryAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.games).adapter = adapter
        findViewById<RecyclerView>(R.id.games).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // The row's height was fixed above, so RecyclerView is told that adapter changes do not
        // alter its own size.
        findViewById<RecyclerView>(R.id.games).setHasFixedSize(true)
    }

    fun setListener(homeGameListener: HomeGameView.Listener) {
        adapter.homeGameListener = homeGameListener
    }

    fun setModel(homeGamesCategory : HomeGamesCategory) {
        findViewById<TextView>(R.id.category_title).text = resources.getString(homeGamesCategory.titleRes)

        homeGamesCategory.logoRes.let {
            if (it == null) {
                findViewById<ImageView>(R.id.logo).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.logo).setImageResource(it)
                homeGamesCategory.logoColorRes.let { color ->
                    findViewById<ImageView>(R.id.logo)
                        .setColorFilter(
                            ContextCompat.getColor(
                                context,
                                color ?: return@let
                            ), android.graphics.PorterDuff.Mode.SRC_ATOP
                        )
                }
                findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
            }
        }

        // A null titleColorRes falls back to a fixed colour resource, so a rebound section always
        // gets a title colour set.
        if (homeGamesCategory.titleColorRes == null)
            findViewById<TextView>(R.id.category_title).setTextColor(
                ContextCompat.getColor(context, 2131034537)
            )
        else findViewById<TextView>(R.id.category_title).setTextColor(
            ContextCompat.getColor(
                context,
                homeGamesCategory.titleColorRes ?: return
            )
        )

        // Set the data in the adapter
        adapter.items = homeGamesCategory.gamesList
        // The adapter now holds the category's own list reference rather than a copy, and a full
        // refresh is needed because the whole list was swapped at once.
        adapter.notifyDataSetChanged()
    }

}
