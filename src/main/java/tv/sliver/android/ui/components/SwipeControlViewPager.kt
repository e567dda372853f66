package tv.sliver.android.ui.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * This viewpager subclass is a regular viewpager with better access to fine grained controls for swipes
 * as well as an ability to selectively disallow swipes using geometric/touchable rects
 * that influences whether swipe intercepts will be consumed by the view
 */
open class SwipeControlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Swiping stays off until setSwipeable(true) is called.
     */
    private var swipeable : Boolean = false
    private var noSwipeRect : Rect? = null

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        if(!swipeable) return false
        noSwipeRect?.let { rect ->
            val xPos = motionEvent.x
            val yPos = motionEvent.y
            // do not start intercept if within the rect
            if(xPos > rect.left && xPos < rect.right && yPos > rect.top && yPos < rect.bottom) return false
        }
        return super.onInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When not swipeable, the pager ignores its own touches as well.
        if(!swipeable) return false
        return super.onTouchEvent(ev)
    }

    fun setNoSwipeRect(rect: Rect) {
        noSwipeRect = rect
    }

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

}
