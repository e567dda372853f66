/*
 * List item model holding one text string, parcelable so it can be saved and restored.
 * writeToParcel and the Parcel constructor handle that single string in matching order, and
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

public class RecyclerItemAccountRequired implements Parcelable {

    private String textInformation;

    public RecyclerItemAccountRequired(String textInformation) {
        this.textInformation = textInformation;
    }

    /**
     * Reads back exactly what writeToParcel wrote; any field added later must be written and read
     * in the same position.
     */
    protected RecyclerItemAccountRequired(Parcel in) {
        textInformation = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textInformation);
    }

    public static final Parcelable.Creator<RecyclerItemAccountRequired> CREATOR = new Parcelable.Creator<RecyclerItemAccountRequired>() {
        @Override
        public RecyclerItemAccountRequired createFromParcel(Parcel in) {
            return new RecyclerItemAccountRequired(in);
        }

        @Override
        public RecyclerItemAccountRequired[] newArray(int size) {
            return new RecyclerItemAccountRequired[size];
        }
    };

    public String getTextInformation() {
        return textInformation;
    }

    public void setTextInformation(String textInformation) {
        this.textInformation = textInformation;
    }
}
