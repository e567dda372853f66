/*
 * Builds Glide request options and sized image URLs from optional parameters. Each helper starts
 * from a blank value and adds only the pieces whose arguments are non-null, so callers pass just
 * what they need.
 */
package tv.sliver.android.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImageHelpers {
    /**
     * Because transforms is a vararg placed before diskCacheStrategy, that last argument can only
     * be passed by name.
     */
    fun createRequestOptions(
        width: Int? = null,
        placeholder: Int? = null,
        transformation: Transformation<Bitmap?>? = null,
        vararg transforms: Transformation<Bitmap?>?,
        diskCacheStrategy: DiskCacheStrategy? = null
    ): RequestOptions {
        val options = RequestOptions()
        if (diskCacheStrategy != null) options.diskCacheStrategy(diskCacheStrategy)
        // override with a single size sets both the width and the height to it.
        if (width != null) options.override(width)
        if (placeholder != null) options.placeholder(placeholder)
        // A single transformation wins, and the vararg list is used only when it is null.
        if (transformation != null) options.transform(transformation)
        else if (transforms.isNotEmpty()) options.transform(*transforms)

        return options
    }

    /**
     * height defaults to width, so one size gives a square request: url u with width 200 and no
     * type yields u?bg=0FFF&trim=color&h=200&w=200. The first parameter always gets '?', so url
     * should carry no query of its own.
     */
    fun buildImageUrl(
        url: String?,
        width: Int? = null,
        height: Int? = width,
        type: String? = null,
    ): String? {
        if (url == null) return null
        var isFirstQuery = true
        var imageUrl = url

        // The first query parameter starts with '?', the following ones with '&'
        fun querySeparator() = if (isFirstQuery.also { isFirstQuery = false }) "?" else "&"

        val dropTranslucentBackground =
            type == "coins" ||
                type == "coin_cap_buff" ||
                type == TYPE_QUIZ_ANSWER ||
                type == "tfuel" ||
                type == "buff" ||
                type == "promo_code"
        if (!dropTranslucentBackground) {
            imageUrl += "${querySeparator()}bg=0FFF&trim=color"
        }
        if (height != null) {
            imageUrl += querySeparator() + "h=$height"
        }
        if (width != null) {
            imageUrl += querySeparator() + "w=$width"
        }
        return imageUrl
    }

    val TYPE_QUIZ_ANSWER = "type_quiz_answer"
}
