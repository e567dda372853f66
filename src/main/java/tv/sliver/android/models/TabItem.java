/*
 * Holds a tab's title, colour and two display flags, and makes them Parcelable so a tab can travel
 * in a Bundle or Intent. writeToParcel and the Parcel constructor must keep the same field order
 * (title, hasMoreItems, hasIndicator, color), which differs from the public constructor's argument
 * order.
 */
package tv.sliver.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TabItem implements Parcelable {

    private String title;
    private boolean hasMoreItems;
    private int color;
    private boolean hasIndicator;

    public TabItem(String title, boolean hasMoreItems, int color, boolean hasIndicator) {
        this.title = title;
        this.hasMoreItems = hasMoreItems;
        this.color = color;
        this.hasIndicator = hasIndicator;
    }

    /**
     * Each boolean is read back from a single byte, where any non-zero value means true. Reading
     * out of the write order would mix up the flags and the colour.
     */
    protected TabItem(Parcel in) {
        title = in.readString();
        hasMoreItems = in.readByte() != 0;
        hasIndicator = in.readByte() != 0;
        color = in.readInt();
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild TabItem objects and arrays from
     * a Parcel.
     */
    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {
        @Override
        public TabItem createFromParcel(Parcel in) {
            return new TabItem(in);
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHasIndicator() {
        return hasIndicator;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeByte((byte) (hasMoreItems ? 1 : 0));
        parcel.writeByte((byte) (hasIndicator ? 1 : 0));
        parcel.writeInt(color);
    }
}
