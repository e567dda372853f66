/*
 * A rate-the-app prompt card that inflates its layout, binds an OK and a cancel view, and routes
 * both clicks through one onClick to a Listener. Its padding, background and vertical orientation
 * are set in code after inflation. setListener must be called before either button is tapped.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;

public class RateUsView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.rate_us_ok)
    View rateUsOkButton;
    @BindView(R.id.rate_us_cancel)
    View rateUsCancelButton;

    /**
     * Dereferenced on each click without a check, so it must be set beforehand.
     */
    private Listener listener;

    public RateUsView(Context context) {
        super(context);
        // Skipped in layout-editor preview, leaving the button fields null.
        if (!isInEditMode()) {
            initView();
        }
    }

    public RateUsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public RateUsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void onClick(View view) {
        // Dispatch is by resource id, so any other view that registers this listener is ignored.
        if (view.getId() == R.id.rate_us_ok) {
            listener.onRateOkClicked();
        } else if (view.getId() == R.id.rate_us_cancel) {
            listener.onRateCancelClicked();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_rate_us, this);
        ButterKnife.bind(this);

        rateUsOkButton.setOnClickListener(this);
        rateUsCancelButton.setOnClickListener(this);

        // getDimension returns pixels as a float, and the int cast truncates, e.g. 24.75 becomes
        // 24.
        int verticalPadding = (int) getResources().getDimension(R.dimen.xxlarge_padding);
        int horizontalPadding = (int) getResources().getDimension(R.dimen.xxxxlarge_padding);

        // Because this runs after construction, it overrides any padding given through XML
        // attributes.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        setBackgroundResource(R.drawable.guest_connect_container);
        setOrientation(LinearLayout.VERTICAL);
    }

    public interface Listener {
        void onRateOkClicked();
        void onRateCancelClicked();
    }
}
