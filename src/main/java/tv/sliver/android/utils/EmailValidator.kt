/*
 * Checks a whole string against the AndroidX email address pattern, returning true only on a full
 * match.
 */
package tv.sliver.android.utils

import androidx.core.util.PatternsCompat

class EmailValidator {

    /**
     * Helper to validate email
     */
    fun isValidEmail(email: String): Boolean {
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()
    }
}
