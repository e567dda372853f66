/*
 * List item model with two alternative constructors: one sets a Game, the other a live category
 * index, leaving the other field at null or 0. Only the Game is written to and read from the
 * parcel, so an item rebuilt from a parcel has liveCategoryIndex 0 until setLiveCategoryIndex is
 * called.
 */
package tv.sliver.android.ui.recyclermodels;

import android.os.Parcel;
import android.os.Parcelable;

import tv.sliver.android.models.Game;

public class RecyclerItemMoreButton implements Parcelable {

    private Game game;
    private int liveCategoryIndex;

    public RecyclerItemMoreButton(Game game) {
        this.game = game;
    }

    /**
     * Leaves game null, so writeToParcel writes a null Parcelable.
     */
    public RecyclerItemMoreButton(int liveCategoryIndex) {
        this.liveCategoryIndex = liveCategoryIndex;
    }

    protected RecyclerItemMoreButton(Parcel in) {
        // Reads only the Game, mirroring writeToParcel.
        game = in.readParcelable(Game.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(game, i);
    }

    public static final Creator<RecyclerItemMoreButton> CREATOR = new Creator<RecyclerItemMoreButton>() {
        @Override
        public RecyclerItemMoreButton createFromParcel(Parcel in) {
            return new RecyclerItemMoreButton(in);
        }

        @Override
        public RecyclerItemMoreButton[] newArray(int size) {
            return new RecyclerItemMoreButton[size];
        }
    };

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public int getLiveCategoryIndex() {
        return liveCategoryIndex;
    }

    public void setLiveCategoryIndex(int liveCategoryIndex) {
        this.liveCategoryIndex = liveCategoryIndex;
    }
}
