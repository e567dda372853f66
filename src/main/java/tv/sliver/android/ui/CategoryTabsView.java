/*
 * A row of equal-width category tabs. setModel builds one tab per TabItem, each with a title
 * button and a coloured bottom line, and marks the tab at selectedIndex. A button click reports
 * the tab's index to the Listener without changing the selection itself; the owner calls
 * setButtonSelected to move the highlight. init must have run (not in edit mode) before setModel,
 * or the lists are null.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.models.TabItem;
import tv.sliver.android.ui.recyclermodels.RecyclerItemCategoryButtons;
import tv.sliver.android.utils.UIHelpers;

public class CategoryTabsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept across setModel calls, so a rebuild re-highlights the same position.
     */
    private int selectedIndex = 0;
    /**
     * These three lists run in parallel: index i in each belongs to tab i.
     */
    private ArrayList<View> tabViews;
    private ArrayList<TextView> tabButtons;
    private ArrayList<View> bottomLines;
    private Listener listener;
    /**
     * Screen width, not this view's measured width, is what the tabs share.
     */
    private int containerWidth;

    @BindView(R.id.tab_buttons_container)
    LinearLayout tabsRootContainer;

    public CategoryTabsView(Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public CategoryTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public CategoryTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabButtons.size(); i++) {
            // Tab buttons get id 334 * i, so a matching id gives back the index i.
            if (v.getId() == tabButtons.get(i).getId()) {
                listener.onTabSelected(i);
            }
        }
    }

    /**
     * Stores the index even when it is out of range; in that case every button is deselected and
     * every line hidden.
     */
    public void setButtonSelected(int index) {
        selectedIndex = index;

        for(int i = 0; i < tabButtons.size(); i++) {
            if(index == i) {
                tabButtons.get(i).setSelected(true);
                bottomLines.get(i).setVisibility(View.VISIBLE);
            } else {
                tabButtons.get(i).setSelected(false);
                bottomLines.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setModel(RecyclerItemCategoryButtons categoryButtons) {
        // A rebuild clears the old tabs from both the lists and the container, so repeated calls
        // never add tabs twice.
        tabButtons.clear();
        bottomLines.clear();

        tabsRootContainer.removeAllViews();
        tabViews.clear();

        for (int i = 0; i < categoryButtons.getTabItems().size(); i++) {
            String tabTitle = categoryButtons.getTabItems().get(i).getTitle();

            // Inflating with a null root drops the layout's own root params; the width is set
            // after addView below.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_button, null);
            // Each tab gets ids 333*i, 334*i and 335*i; for i = 0 all three are 0.
            tabView.setId(333 * i);

            TextView tabButton = (TextView) tabView.findViewById(R.id.button);
            tabButton.setId(334 * i);
            tabButton.setText(tabTitle);
            tabButton.setOnClickListener(this);
            // Clears any compound drawables and their padding that come from the tab layout.
            tabButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tabButton.setCompoundDrawablePadding(0);

            View bottomLine = tabView.findViewById(R.id.bottom_line);
            bottomLine.setId(335 * i);
            bottomLine.setBackgroundColor(categoryButtons.getTabItems().get(i).getColor());

            // Freshly inflated tabs start unselected, so only the selected tab needs setSelected.
            if (i != selectedIndex) {
                bottomLine.setVisibility(View.GONE);
            } else {
                tabButton.setSelected(true);
                bottomLine.setVisibility(View.VISIBLE);
            }

            tabButtons.add(tabButton);
            bottomLines.add(bottomLine);
            tabViews.add(tabView);

            tabsRootContainer.addView(tabView);
            // The division is done on ints before widening to double, so remainders are lost: a
            // 1080 px screen with 7 tabs gives 154 px each, leaving 2 px unused. An empty item
            // list skips the loop, so the division by zero never runs.
            double tempWidth = containerWidth / categoryButtons.getTabItems().size();
            tabView.setLayoutParams(new LinearLayout.LayoutParams((int) tempWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }


    private void init() {
        inflate(getContext(), R.layout.item_category_buttons, this);
        ButterKnife.bind(this);

        tabViews = new ArrayList<>();
        tabButtons = new ArrayList<>();
        bottomLines = new ArrayList<>();

        // These params assume a FrameLayout parent, full width, with height wrapping the tabs.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerWidth = UIHelpers.getScreenWidth(getContext());
        setBackgroundResource(R.color.white);
    }

    public interface Listener {
        void onTabSelected(int index);
        void onTabsBound(CategoryTabsView view);
    }
}
