/*
 * Holds a game for the older screens and passes it between components as a Parcel. The protected
 * Parcel constructor reads the four strings and the favourite flag in the order writeToParcel
 * writes them, so the two must change together. Only the favourite flag can change after the
 * object is built.
 */
package tv.sliver.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game of the older screens (banner, favourite-games pick, search). Gson fills it from the
 * server's snake_case keys; favoriteGame is the user's pick, toggled on the client.
 */
public class Game implements Parcelable {

    private String id;
    private String name;
    private String thumbnailUrl;
    private String bannerUrl;
    private boolean favoriteGame;

    /**
     * Leaves every string null and favoriteGame false until something fills them.
     */
    public Game() {
    }

    protected Game(Parcel in) {
        id = in.readString();
        name = in.readString();
        thumbnailUrl = in.readString();
        bannerUrl = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        favoriteGame = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumbnailUrl);
        dest.writeString(bannerUrl);
        dest.writeByte((byte) (favoriteGame ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Game objects and Game arrays from a Parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public boolean isFavoriteGame() {
        return favoriteGame;
    }

    public void setFavoriteGame(boolean favoriteGame) {
        this.favoriteGame = favoriteGame;
    }
}
