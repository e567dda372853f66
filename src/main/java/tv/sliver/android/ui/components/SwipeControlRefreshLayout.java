/*
 * Pull-to-refresh layout that declines to intercept gestures starting in a top band of the screen,
 * so touches there reach child views instead of starting a refresh. The band is fixed once at
 * construction: full display width, from the top down to the video_player_height dimension.
 */
package tv.sliver.android.ui.components;

import android.content.Context;
import android.graphics.Rect;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tv.sliver.android.R;

public class SwipeControlRefreshLayout extends SwipeRefreshLayout {
    private Rect bounds;

    public SwipeControlRefreshLayout(Context context) {
        super(context);
        initBounds();
    }

    public SwipeControlRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bounds != null) {
            float x = ev.getX();
            float y = ev.getY();

            // Strict comparisons: a touch exactly on an edge, such as y = 0, falls outside the
            // band and is handled normally.
            if (x > bounds.left
                    && x < bounds.right
                    && y > bounds.top
                    && y < bounds.bottom) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void initBounds() {
        bounds = new Rect();
        int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = screenWidth;
        bounds.bottom = (int) this.getContext().getResources().getDimension(R.dimen.video_player_height);
    }
}
