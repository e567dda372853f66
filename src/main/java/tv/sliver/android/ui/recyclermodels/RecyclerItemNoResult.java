/*
 * List item model holding two int values, title and imageResource. Both go into the parcel as
 * plain ints, title first, and the Parcel constructor reads them back in that same order.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerItemNoResult implements Parcelable {
    private int title;
    private int imageResource;

    /**
     * Both values are stored as given; no range check is made.
     */
    public RecyclerItemNoResult(int title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    /**
     * Order must mirror writeToParcel: title, then imageResource. Since both are ints, swapping
     * one side would silently exchange the two values.
     */
    protected RecyclerItemNoResult(Parcel in) {
        title = in.readInt();
        imageResource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(title);
        dest.writeInt(imageResource);
    }

    public static final Parcelable.Creator<RecyclerItemNoResult> CREATOR = new Parcelable.Creator<RecyclerItemNoResult>() {
        @Override
        public RecyclerItemNoResult createFromParcel(Parcel in) {
            return new RecyclerItemNoResult(in);
        }

        @Override
        public RecyclerItemNoResult[] newArray(int size) {
            return new RecyclerItemNoResult[size];
        }
    };

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
