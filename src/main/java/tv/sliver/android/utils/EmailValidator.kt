package tv.sliver.android.utils

import a.i.k.d_2

class EmailValidator {

    /**
     * Helper to validate email
     */
    fun isValidEmail(email: String): Boolean {
        // The whole string must match the pattern, because matches() rejects a match on only part
        // of it.
        return d_2.j.matcher(email).matches()
    }
}
