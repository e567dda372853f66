/*
 * A full-screen dimmed overlay that reports a tap on its "got it" button to a Listener. It starts
 * fully transparent, so a caller must raise its alpha to show it. The overlay registers itself as
 * a click listener as well, which makes it clickable.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import tv.sliver.android.R;

public class TourView extends FrameLayout implements View.OnClickListener {

    private Listener listener;

    public TourView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView();
        }
    }

    public TourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void onClick(View view) {
        // Taps on the overlay background also arrive here but are ignored, because the root's id
        // differs. Being clickable, the overlay still consumes those touches, so views beneath it
        // get none.
        if (view.getId() == R.id.got_it_button) {
            listener.onGotItClicked();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_tour, this);
        ButterKnife.bind(this);

        // The view begins invisible through alpha 0 while still laid out and catching clicks.
        setAlpha(0f);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.black_opacity_95);
        setOnClickListener(this);

        findViewById(R.id.got_it_button).setOnClickListener(this);
    }

    public interface Listener {
        void onGotItClicked();
    }

}
