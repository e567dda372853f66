/*
 * A list-item view that shows a model's tags as clickable chips inside a FlowLayout and reports
 * the tapped tag's text to a Listener. initView inflates the layout and caches the container and
 * two paddings. setModel then builds the chips only while the container is empty. setListener must
 * be set before a chip is tapped.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import tv.sliver.android.R;
import tv.sliver.android.ui.recyclermodels.RecyclerItemTags;
import tv.sliver.android.utils.TagHelper;

public class TagsView extends LinearLayout implements View.OnClickListener{

    private Listener listener;
    /**
     * Replaced on every setModel, even when the displayed chips are not rebuilt.
     */
    private List<String> tags;

    private FlowLayout tagsContainer;
    private int smallPadding;
    private int normalPadding;

    public TagsView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView();
        }
    }
    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void onClick(View view) {
        // Only chips created in setModel register this listener, and the chip's displayed text is
        // what the listener receives.
        if (view instanceof TextView) {
            listener.onTagClicked(((TextView) view).getText().toString());
        }
    }

    public void setModel(RecyclerItemTags tags) {
        this.tags = tags.getTags();

        // A second call leaves the old chips in place. For example, setModel with [a, b] builds
        // two chips, and a later setModel with [c] stores [c] but still shows a and b.
        if (tagsContainer.getChildCount() == 0) {
            // Only create the tags if the container is empty
            for (String tag : this.tags) {
                TextView tagTv = TagHelper.createTagView(getContext(), tag, smallPadding, normalPadding);
                tagTv.setOnClickListener(this);
                tagsContainer.addView(tagTv);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_tags_view, this);
        ButterKnife.bind(this);

        // Set in the constructor, but a parent that adds this view with its own LayoutParams
        // replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        tagsContainer = (FlowLayout) findViewById(R.id.tags_container);

        // Both are pixel sizes truncated to int and passed to TagHelper for each chip.
        smallPadding = (int) getResources().getDimension(R.dimen.small_padding);
        normalPadding = (int) getResources().getDimension(R.dimen.normal_padding);
    }

    public interface Listener {
        void onTagClicked(String tagName);
    }


}
