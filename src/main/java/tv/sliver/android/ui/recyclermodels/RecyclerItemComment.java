/*
 * List item model wrapping one Comment, parcelable by nesting the Comment as its own Parcelable.
 * Writing passes the flags on to the Comment, and reading uses Comment's class loader to locate
 * the nested type's CREATOR when the parcel is unpacked.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import tv.sliver.android.models.Comment;

public class RecyclerItemComment implements Parcelable {
    private Comment comment;

    public RecyclerItemComment(Comment comment) {
        this.comment = comment;
    }

    protected RecyclerItemComment(Parcel in) {
        comment = in.readParcelable(Comment.class.getClassLoader());
    }

    public static final Creator<RecyclerItemComment> CREATOR = new Creator<RecyclerItemComment>() {
        @Override
        public RecyclerItemComment createFromParcel(Parcel in) {
            return new RecyclerItemComment(in);
        }

        @Override
        public RecyclerItemComment[] newArray(int size) {
            return new RecyclerItemComment[size];
        }
    };

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Flags i are passed on unchanged to the nested Comment.
        parcel.writeParcelable(comment, i);
    }
}
