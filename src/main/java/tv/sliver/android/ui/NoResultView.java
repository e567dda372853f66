/*
 * Shows an empty-result message as a vertical title above an icon, both taken from a
 * RecyclerItemNoResult. init inflates and binds the children and sets full-width, content-height
 * layout params. setModel then resolves the model's string and drawable resource ids into the two
 * views. setModel needs the bound views, so it must not run in the layout editor, where init is
 * skipped.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;

public class NoResultView extends LinearLayout {

    @BindView(R.id.no_result_title)
    TextView noResultTitle;
    @BindView(R.id.no_result_icon)
    ImageView noResultIcon;

    /**
     * Only stored. The views are filled directly in setModel.
     */
    private RecyclerItemNoResult model;

    public NoResultView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public NoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public NoResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    public void setModel(RecyclerItemNoResult model) {
        this.model = model;
        // getTitle returns a string resource id rather than text, so it is resolved through the
        // context. An invalid id throws.
        noResultTitle.setText(getContext().getString(this.model.getTitle()));
        // getImageResource is likewise a drawable resource id.
        noResultIcon.setImageResource(this.model.getImageResource());
    }

    private void init() {

        inflate(getContext(), R.layout.item_no_result_view, this);
        ButterKnife.bind(this);

        // The orientation is forced to vertical regardless of any XML attribute, so the inflated
        // children stack.
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
