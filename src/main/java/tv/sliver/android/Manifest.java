/*
 * Holds the app's permission names; the nested permission class declares none.
 */
package tv.sliver.android;

public final class Manifest {
    public static final class permission {
    }
}
