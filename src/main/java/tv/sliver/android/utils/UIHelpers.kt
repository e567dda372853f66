/*
 * Groups display measures with a keyboard helper. The measures come from the resources' display
 * metrics or from the platform's own dimension resources. @JvmStatic lets Java callers reach every
 * function statically, and instance returns this same object.
 */
package tv.sliver.android.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Screen measures and keyboard handling shared by the screens.
 */
object UIHelpers {

    @JvmStatic
    val instance: UIHelpers
        get() = this

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        // With no focused view, the decor view lends its window token, which is all that hiding
        // needs.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The display's width and the height of a 16:9 frame of that width, in pixels: the size the
     * players and the panels below them are laid out with.
     */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val width = getScreenWidth(context)
        // For a 1080 px wide display this gives [1080, 607], since integer division cuts 1080 × 9
        // / 16 = 607.5 down to 607.
        return intArrayOf(width, calculate16by9height(width))
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Float = context.resources.displayMetrics.heightPixels.toFloat()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = getSystemDimension(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = getSystemDimension(context, "navigation_bar_height")

    /**
     * Height of a 16:9 frame of the given width, rounded down.
     */
    @JvmStatic
    fun calculate16by9height(width: Int): Int = width * 9 / 16

    private fun getSystemDimension(context: Context, name: String): Int {
        val resourceId = context.resources.getIdentifier(name, "dimen", "android")
        // An unknown platform dimension has identifier 0, so the result is 0 rather than a
        // resource lookup error.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
