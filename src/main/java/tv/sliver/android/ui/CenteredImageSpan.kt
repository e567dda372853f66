/*
 * An ImageSpan that draws its drawable shifted to sit centred on the text line, and reports the
 * text's own font metrics so the image does not change the line height. Drawing and sizing both
 * get the drawable through one weakly cached lookup.
 */
package tv.sliver.android.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import java.lang.ref.WeakReference

class CenteredImageSpan : ImageSpan {

    /**
     * Weak, so the drawable can be collected; resolveDrawable then fetches it again from
     * getDrawable.
     */
    private var cachedDrawable: WeakReference<Drawable>? = null

    constructor(context: Context, bitmap: Bitmap) : super(context, bitmap)

    constructor(context: Context, resourceId: Int) : super(context, resourceId)

    private fun resolveDrawable(): Drawable {
        var weakRef = cachedDrawable
        var drawable: Drawable? = weakRef?.get()
        if (drawable == null) {
            drawable = getDrawable()
            weakRef = WeakReference<Drawable>(drawable)
            cachedDrawable = weakRef
        }
        return drawable!!
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = resolveDrawable()
        // Saved and restored around the translate so later drawing on the canvas is not shifted.
        canvas.save()
        // Aligns the image bottom with the line bottom, then shifts by half the gap between the
        // image height and the text height (descent minus ascent); e.g. bottom 100, bounds.bottom
        // 48, intrinsic height 48, descent 8 and ascent -32 give 100 - 48 + (48 - 8 - 32) / 2 =
        // 56.
        val transY = bottom - drawable.bounds.bottom + (drawable.getIntrinsicHeight() - paint.fontMetricsInt.descent + paint.fontMetricsInt.ascent) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        val d = resolveDrawable()

        val rect: Rect = d.bounds
        if (fmi != null) {
            // Copies the paint's metrics unchanged, so the line keeps the text's height.
            fmi.ascent = paint.getFontMetricsInt().ascent
            fmi.descent = paint.getFontMetricsInt().descent

            fmi.top = paint.fontMetricsInt.top
            fmi.bottom = paint.fontMetricsInt.bottom
        }
        // The span's width is the right edge of the drawable's bounds.
        return rect.right
    }
}
