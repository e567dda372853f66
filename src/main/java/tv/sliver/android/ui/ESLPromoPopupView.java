/*
 * Shows a popup layout whose one button reports to a listener. initView inflates and binds the
 * layout and makes this view the button's click handler. setListener must be called before the
 * first tap, because onClick forwards each tap straight to the listener.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;

public class ESLPromoPopupView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.got_it_button)
    View gotItButton;

    private Listener listener;

    public ESLPromoPopupView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initView();
        }
    }

    public ESLPromoPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public ESLPromoPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * Only the button is registered with this handler, so the clicked view is not inspected.
     */
    @Override
    public void onClick(View v) {
        listener.onGotItClicked();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_esl_promo_popup, this);
        ButterKnife.bind(this);

        gotItButton.setOnClickListener(this);
    }

    public interface Listener {
        void onGotItClicked();
    }

}
