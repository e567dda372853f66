/*
 * List item model wrapping one Video, parcelable by nesting that Video as a Parcelable. The Parcel
 * constructor reads it back with Video's class loader so the nested CREATOR can be found, and the
 * getter and setter share the same Video reference with callers rather than copying it.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import tv.sliver.android.models.Video;

public class RecyclerItemLiveInline implements Parcelable {

    private Video video;

    public RecyclerItemLiveInline(Video video) {
        this.video = video;
    }

    protected RecyclerItemLiveInline(Parcel in) {
        video = in.readParcelable(Video.class.getClassLoader());
    }

    public static final Creator<RecyclerItemLiveInline> CREATOR = new Creator<RecyclerItemLiveInline>() {
        @Override
        public RecyclerItemLiveInline createFromParcel(Parcel in) {
            return new RecyclerItemLiveInline(in);
        }

        @Override
        public RecyclerItemLiveInline[] newArray(int size) {
            return new RecyclerItemLiveInline[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Flags pass straight through to the Video.
        parcel.writeParcelable(video, i);
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
