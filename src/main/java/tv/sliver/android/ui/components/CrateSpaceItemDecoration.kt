/*
 * Adds gaps around list items and paints those gaps in the paint_space color. getItemOffsets
 * reserves the space and rebuilds the paint, and onDraw then fills the same rectangles behind each
 * child, so onDraw relies on the paint set up there. The item at adapter position 0 gets no gap
 * and no fill.
 */
package tv.sliver.android.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R

class CrateSpaceItemDecoration : RecyclerView.ItemDecoration() {
    lateinit var paint : Paint

    var space : Int = 0
        private set
    var largeSpace : Int = 0
        private set
    var context : Context? = null
        private set

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        paint = Paint()
        context = parent.context
        paint.color = ContextCompat.getColor(context!!, R.color.paint_space)
        val position = parent.getChildAdapterPosition(view)
        if(position != 0) {
            outRect.top = space/2
            // Odd layout positions take the large gap on the right and the small one on the left;
            // even positions get the reverse.
            if(parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.right = largeSpace
                outRect.left = space
            }
            else {
                outRect.right = space
                outRect.left = largeSpace
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val max = childCount - 1
        if(childCount != Integer.MIN_VALUE && max >= 0) {
            var i = 0
            while(true) {
                // v holds the next child index, because i is overwritten with the adapter position
                // just below.
                val v = i + 1
                val view = parent.getChildAt(i)
                i = parent.getChildAdapterPosition(view)
                if(i != 0) {
                    val r = Rect()
                    // Mirrors the offsets from getItemOffsets so the painted strip covers the
                    // reserved gap; the bottom stays at the child's edge.
                    r.top = view.top - space / 2
                    r.bottom = view.bottom
                    if(parent.getChildLayoutPosition(view) % 2 == 1) {
                        r.right = view.right + largeSpace
                        r.left = view.left - space
                    }
                    else {
                        r.right = view.right + space
                        r.left = view.left - largeSpace
                    }
                    c.drawRect(r, this.paint)
                }
                if(v > max) {
                    break
                }
                i = v
            }
        }
    }

}
