/*
 * Declares an empty object with no members.
 */
package tv.sliver.android.utils

object SnackbarHelper
