/*
 * Holds one index that is fixed at construction and only read afterwards, so a header's section
 * can't change once built.
 */
package tv.sliver.android.models;

/**
 * A section header in the older live lists: 0 = scheduled, 2 = previous streams.
 */
public class LiveCategory {

    private final int categoryIndex;

    public LiveCategory(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }
}
