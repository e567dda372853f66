/*
 * Turns annotated string resources into styled text. A FontTypefaceSpan sets its typeface in both
 * the draw paint and the measure paint, so text is laid out with the same metrics it is drawn
 * with. buildFontSpannable copies the input and places such a span over each font annotation.
 */
package tv.sliver.android.ui.components

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

import androidx.core.content.res.ResourcesCompat

class FontTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }

    companion object {

        fun buildFontSpannable(context: Context, textContent: SpannedString): SpannableStringBuilder {
            val spannableBuilder = SpannableStringBuilder(textContent)
            val contactFonts = textContent.getSpans(0, textContent.length, Annotation::class.java)

            for (font in contactFonts) {
                // Only annotations with the key font are used; the value names a font resource in
                // the tv.sliver.android package, looked up by name at runtime. Other annotations
                // are left as they are.
                if (font.key == "font") {
                    val type = font.value
                    val resourceId = context.resources.getIdentifier(type, "font", "tv.sliver.android")

                    val typeface = ResourcesCompat.getFont(context, resourceId)
                    spannableBuilder.setSpan(
                        FontTypefaceSpan(typeface),
                        spannableBuilder.getSpanStart(font),
                        spannableBuilder.getSpanEnd(font),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableBuilder
        }
    }

}
