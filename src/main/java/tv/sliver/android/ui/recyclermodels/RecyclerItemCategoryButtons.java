/*
 * List item model carrying a list of TabItem entries, made parcelable by writing that list as a
 * typed list and rebuilding it through TabItem's own CREATOR. The constructor, getter and setter
 * pass the caller's list object itself, so later changes to that list show through this item.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.sliver.android.models.TabItem;

public class RecyclerItemCategoryButtons implements Parcelable {

    private ArrayList<TabItem> tabItems;

    public RecyclerItemCategoryButtons(ArrayList<TabItem> tabItems) {
        this.tabItems = tabItems;
    }

    protected RecyclerItemCategoryButtons(Parcel in) {
        // Must pair with writeTypedList in writeToParcel; both depend on TabItem being parcelable.
        tabItems = in.createTypedArrayList(TabItem.CREATOR);
    }

    public static final Creator<RecyclerItemCategoryButtons> CREATOR = new Creator<RecyclerItemCategoryButtons>() {
        @Override
        public RecyclerItemCategoryButtons createFromParcel(Parcel in) {
            return new RecyclerItemCategoryButtons(in);
        }

        @Override
        public RecyclerItemCategoryButtons[] newArray(int size) {
            return new RecyclerItemCategoryButtons[size];
        }
    };

    public ArrayList<TabItem> getTabItems() {
        return tabItems;
    }

    public void setTabItems(ArrayList<TabItem> tabItems) {
        this.tabItems = tabItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(tabItems);
    }
}
