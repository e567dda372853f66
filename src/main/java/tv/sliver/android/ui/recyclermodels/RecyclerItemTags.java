/*
 * List item model holding a list of strings, parcelled as a string list and rebuilt by
 * createStringArrayList. The field is typed List but the constructor and setter accept only
 * ArrayList, and the getter returns the stored list itself.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecyclerItemTags implements Parcelable {
    private List<String> tags;

    public RecyclerItemTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    protected RecyclerItemTags(Parcel in) {
        // Produces a fresh list, not the one that was written.
        tags = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(tags);
    }

    public static final Creator<RecyclerItemTags> CREATOR = new Creator<RecyclerItemTags>() {
        @Override
        public RecyclerItemTags createFromParcel(Parcel in) {
            return new RecyclerItemTags(in);
        }

        @Override
        public RecyclerItemTags[] newArray(int size) {
            return new RecyclerItemTags[size];
        }
    };

    public List<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
