/*
 * List item model pairing a Video with an int type code. writeToParcel nests the Video as a
 * Parcelable and then writes the type, and the Parcel constructor reads them back in that order
 * using Video's class loader. The meaning of type is left to whoever creates the item.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import tv.sliver.android.models.Video;

public class RecyclerItemVideoInfos implements Parcelable {

    private Video video;
    private int type;
    
    public static final Creator<RecyclerItemVideoInfos> CREATOR = new Creator<RecyclerItemVideoInfos>() {
        @Override
        public RecyclerItemVideoInfos createFromParcel(Parcel in) {
            return new RecyclerItemVideoInfos(in);
        }

        @Override
        public RecyclerItemVideoInfos[] newArray(int size) {
            return new RecyclerItemVideoInfos[size];
        }
    };

    public RecyclerItemVideoInfos(Video video, int type) {
        this.video = video;
        this.type = type;
    }

    /**
     * Order must match writeToParcel: Video first, then type; reversing one side would misread the
     * data.
     */
    protected RecyclerItemVideoInfos(Parcel in) {
        video = in.readParcelable(Video.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(video, i);
        parcel.writeInt(type);
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
