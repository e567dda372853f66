/*
 * Shows a section heading whose text is chosen from a category index, on a white background with
 * padding at the top. initView inflates and binds the layout and applies the layout params,
 * background and padding. setModel stores the model and sets the heading.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.models.LiveCategory;

public class LiveCategoryView extends FrameLayout {

    @BindView(R.id.title)
    TextView titleView;

    private LiveCategory model;

    public LiveCategoryView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initView();
        }
    }

    public LiveCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public LiveCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initView();
        }
    }

    public void setModel(LiveCategory model) {
        this.model = model;

        // Index 0 shows the schedule text and 2 the previous-streams text; any other index leaves
        // the title's current text unchanged.
        switch (model.getCategoryIndex()) {
            case 0:
                titleView.setText(R.string.schedule);
                break;
            case 2:
                titleView.setText(R.string.previous_streams);
                break;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.item_live_category_view, this);
        ButterKnife.bind(this);

        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.white);
        int padding = (int) getResources().getDimension(R.dimen.xlarge_padding);
        // Only the top gets xlarge_padding; the sides and bottom are zero.
        setPadding(0, padding, 0, 0);
    }

}
