/*
 * A guest prompt card: a vertical LinearLayout that inflates item_connect_to_sliver, binds its
 * text and connect button, and forwards connect-button taps to a Listener. Every constructor skips
 * init in edit mode, so the bound fields stay null in layout previews. Callers set the listener
 * before the button can be tapped, set the text through setModel, and may call applyLayout to
 * replace the padding that init applies.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;

public class AccountRequiredView extends LinearLayout implements View.OnClickListener {
    private Listener listener;

    @BindView(R.id.text_informations)
    TextView textInformations;
    @BindView(R.id.connect_button)
    View connectButton;

    public AccountRequiredView(Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public AccountRequiredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public AccountRequiredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init();
    }


    @Override
    public void onClick(View v) {
        // Throws if the button is tapped before setListener has been called.
        listener.onConnectClick();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setModel(String model) {
        textInformations.setText(model);
    }

    /**
     * Makes the card full width and wrap its height. Horizontal padding drops to zero and vertical
     * padding becomes xxxlarge, replacing init's padding.
     */
    public void applyLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        int padding = (int) getResources().getDimension(R.dimen.xxxlarge_padding);
        setPadding(0, padding, 0, padding);
    }


    private void init() {
        inflate(getContext(), R.layout.item_connect_to_sliver, this);
        // Binding has to follow the inflate call, because the bound ids exist only in the inflated
        // children.
        ButterKnife.bind(this);

        connectButton.setOnClickListener(this);

        int p1 = (int) getResources().getDimension(R.dimen.xxlarge_padding);
        int p2 = (int) getResources().getDimension(R.dimen.xxxxlarge_padding);
        // Horizontal padding is xxxxlarge and vertical padding is xxlarge.
        setPadding(p2, p1, p2, p1);

        setBackgroundResource(R.drawable.guest_connect_container);
        setOrientation(LinearLayout.VERTICAL);
    }

    public interface Listener {
        void onConnectClick();
    }
}
