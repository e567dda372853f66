/*
 * Switch whose text always uses source_sans_pro_bold: both setSwitchTypeface overloads drop the
 * typeface passed in, whether it comes from code or XML, and keep only the style argument where
 * one is given.
 */
package tv.sliver.android.ui.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat

import tv.sliver.android.R

class SliverSwitchCompat(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {

    override fun setSwitchTypeface(tf: Typeface?, style: Int) {
        super.setSwitchTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.source_sans_pro_bold
            ), style)
    }

    override fun setSwitchTypeface(tf: Typeface?) {
        super.setSwitchTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.source_sans_pro_bold
            ))
    }
}
