/*
 * An uninstantiable final class with no members; the private constructor prevents any instances.
 */
package tv.sliver.android.utils;

public final class FormHelpers {

    private FormHelpers() {

    }

}
