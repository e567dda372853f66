package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.sliver.android.R;

/**
 * A full-width bar that inflates item_chat_button_view and reports any tap on it to a Listener's
 * onChatClick. It has only the one- and two-argument constructors. Both skip init in edit mode,
 * which leaves the bar without layout or click handling in previews.
 */
public class ChatButtonView extends FrameLayout implements View.OnClickListener {
    private Listener listener;

    public ChatButtonView(Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public ChatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        // Throws if tapped before setListener has been called.
        listener.onChatClick();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The view itself is the click target, so a tap on any child without its own click handling
     * counts as a chat click.
     */
    private void init() {
        inflate(getContext(), R.layout.item_chat_button_view, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.white_dark);
        setOnClickListener(this);
    }

    public interface Listener {
        void onChatClick();
    }
}
