/*
 * Parcelable item model holding one int, requestCode, which is written to and read from the parcel
 * as a plain int. The only constructor takes a Parcel and is protected, so outside this package
 * and its subclasses instances come from CREATOR, and setRequestCode changes the value afterwards.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerItemReloadButton implements Parcelable {
    private int requestCode;

    protected RecyclerItemReloadButton(Parcel in) {
        // Mirrors the single writeInt in writeToParcel.
        requestCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
    }

    public static final Parcelable.Creator<RecyclerItemReloadButton> CREATOR = new Parcelable.Creator<RecyclerItemReloadButton>() {
        @Override
        public RecyclerItemReloadButton createFromParcel(Parcel in) {
            return new RecyclerItemReloadButton(in);
        }

        @Override
        public RecyclerItemReloadButton[] newArray(int size) {
            return new RecyclerItemReloadButton[size];
        }
    };

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
