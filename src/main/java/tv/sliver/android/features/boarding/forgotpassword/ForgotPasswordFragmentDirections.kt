/*
 * Exposes no navigation actions; the private constructor and empty companion define nothing.
 */
package tv.sliver.android.features.boarding.forgotpassword

class ForgotPasswordFragmentDirections private constructor() {
    companion object {
    }
}
