package tv.sliver.android.ui.components;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Linear layout manager whose smooth scroll speed comes from the fixed 50f factor below.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * Kept because the scroller built in a() needs a context.
     */
    private Context context;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    //method is used to create a smooth scrolling in x milliseconds
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scroll time per pixel is 50f / densityDpi: at 480 dpi that is about 0.104 ms, so 1000 px
        // takes about 104 ms.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            //This controls the direction in which smoothScroll looks
            //for your view
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SmoothLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //replace **50f** below with the custom time you want
                return 50f / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
