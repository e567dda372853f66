/*
 * Parcelable item with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every rebuilt instance is equivalent to a new one. CREATOR still has to exist
 * because Android looks it up to recreate any Parcelable.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerItemHeaderInvisibleIndicator implements Parcelable {
    public RecyclerItemHeaderInvisibleIndicator() { }

    /**
     * Reads nothing, matching the empty write.
     */
    protected RecyclerItemHeaderInvisibleIndicator(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RecyclerItemHeaderInvisibleIndicator> CREATOR = new Parcelable.Creator<RecyclerItemHeaderInvisibleIndicator>() {
        @Override
        public RecyclerItemHeaderInvisibleIndicator createFromParcel(Parcel in) {
            return new RecyclerItemHeaderInvisibleIndicator(in);
        }

        @Override
        public RecyclerItemHeaderInvisibleIndicator[] newArray(int size) {
            return new RecyclerItemHeaderInvisibleIndicator[size];
        }
    };
}
