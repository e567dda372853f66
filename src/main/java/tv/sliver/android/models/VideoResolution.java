/*
 * Orders resolutions by a value that can be set but not read back; name and url are plain mutable
 * fields.
 */
package tv.sliver.android.models;

/**
 * One playable resolution of a video: its name ("720p"), stream URL and a value to sort by.
 * Sorted, the highest value comes first.
 */
public class VideoResolution implements Comparable<VideoResolution> {

    private String name;
    private String url;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int compareTo(VideoResolution other) {
        // The arguments are swapped so sorting runs from highest to lowest. With this at 1080 and
        // other at 720, compare(720, 1080) is negative, so 1080 comes first.
        return Integer.compare(other.value, value);
    }
}
