/*
 * A comment-entry bar that inflates its layout, binds an input and a button, and reports
 * submissions and keyboard visibility to a Listener. startReply and enableReplyMode switch the
 * hint and button label to reply mode. resetInput restores post mode when the keyboard closes,
 * unless enableReplyMode has latched isReplying. A ReplyButtonWatcher swaps the button background
 * as the text changes. setListener must be called before any click or keyboard event, because
 * every callback goes straight to the listener.
 */
package tv.sliver.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import tv.sliver.android.R;
import tv.sliver.android.models.Comment;

public class PostCommentView extends RelativeLayout implements View.OnClickListener {

    private Listener listener;
    /**
     * Set only by enableReplyMode and never cleared in this class. While it is true, resetInput
     * does nothing, so the bar stays in reply mode.
     */
    private boolean isReplying;

    @BindView(R.id.post_comment_content)
    EditText postCommentContent;

    @BindView(R.id.post_comment_button)
    TextView postCommentButton;

    /**
     * Sent with each submission: null in post mode, or a top-level comment id after startReply. It
     * survives a submit and is cleared only by resetInput.
     */
    private String replyToId;

    public PostCommentView(Context context) {
        super(context);
        // In a layout-editor preview, initView is skipped, so the bound fields stay null there.
        if (!isInEditMode()) {
            initView();
        }
    }

    public PostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void onClick(View view) {
        if (view.getId() == postCommentButton.getId()) {
            String postCommentText = postCommentContent.getText().toString();
            // Whitespace-only input is rejected. For example, "   " is non-empty but trims to
            // length 0, so nothing is sent and the text stays in the box.
            if (!TextUtils.isEmpty(postCommentText) && postCommentText.trim().length() > 0) {
                listener.onCommentSubmitted(postCommentText, replyToId);
                // Clearing the text fires ReplyButtonWatcher, which switches the button back to
                // the disabled background.
                postCommentContent.setText("");
            }
        }
    }

    public void startReply(Comment comment) {
        // Replying to a reply targets its parent comment, so every reply id points at a top-level
        // comment.
        if (comment.isReply()) {
            replyToId = comment.getParentCommentId();
        } else {
            replyToId = comment.getId();
        }
        postCommentContent.setHint(R.string.post_reply);
        postCommentButton.setText(getContext().getString(R.string.reply));
        postCommentContent.requestFocus();
        // Focus is requested first so that the implicit soft-keyboard request applies to the
        // comment input.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(postCommentContent, InputMethodManager.SHOW_IMPLICIT);
    }

    public void resetInput() {
        if (!isReplying) {
            replyToId = null;
            postCommentButton.setText(getResources().getString(R.string.post));
            postCommentContent.setHint(R.string.post_a_comment);
        }
    }

    /**
     * The listener is told directly here, in addition to any notice the keyboard visibility
     * callback in initView sends when the keyboard actually closes.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(postCommentContent.getWindowToken(), 0);
        listener.onKeyboardHidden();
    }

    public void setHintText(String hintText) {
        // Covers the edit-mode case, where initView was skipped and the field was never bound.
        if (postCommentContent != null) {
            postCommentContent.setHint(hintText);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void enableReplyMode() {
        isReplying = true;
        postCommentContent.setHint(R.string.post_reply);
        postCommentButton.setText(getContext().getString(R.string.reply));
    }

    private void initView() {
        inflate(getContext(), R.layout.item_post_comment, this);
        ButterKnife.bind(this);
        postCommentContent.addTextChangedListener(new ReplyButtonWatcher());
        postCommentButton.setOnClickListener(this);
        // The context is cast to Activity, so this view must be built with an Activity context or
        // construction throws ClassCastException.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener((Activity) getContext(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                    // Runs after the listener is notified, so a listener that calls
                    // enableReplyMode from onKeyboardHidden keeps reply mode.
                    resetInput();
                }
            }
        });
    }

    public interface Listener {
        void onKeyboardHidden();
        void onCommentSubmitted(String content, String replyToId);
        void onKeyboardShown();
    }

    /**
     * Only the button's background changes. The button stays clickable, and onClick repeats the
     * same non-blank check before submitting.
     */
    private class ReplyButtonWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            if (text.length() > 0 && text.toString().trim().length() > 0) {
                postCommentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_comment_ripple));
            } else {
                postCommentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_comment_disabled));
            }
        }

        public void afterTextChanged(Editable editable) {}
    }
}
