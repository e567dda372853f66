/*
 * List item model wrapping one Video, made parcelable by nesting the Video. writeToParcel passes
 * its flags on to the Video, and the Parcel constructor reads it back with Video's class loader so
 * the nested type can be rebuilt. The getter and setter share the Video reference instead of
 * copying it.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import tv.sliver.android.models.Video;

public class RecyclerItemVideoInline implements Parcelable {

    private Video video;

    public RecyclerItemVideoInline(Video video) {
        this.video = video;
    }

    /**
     * Mirrors the single nested write in writeToParcel.
     */
    protected RecyclerItemVideoInline(Parcel in) {
        video = in.readParcelable(Video.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(video, i);
    }

    public static final Creator<RecyclerItemVideoInline> CREATOR = new Creator<RecyclerItemVideoInline>() {
        @Override
        public RecyclerItemVideoInline createFromParcel(Parcel in) {
            return new RecyclerItemVideoInline(in);
        }

        @Override
        public RecyclerItemVideoInline[] newArray(int size) {
            return new RecyclerItemVideoInline[size];
        }
    };

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
