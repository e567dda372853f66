/*
 * Holds no navigation actions, and its private constructor prevents creating instances.
 */
package tv.sliver.android.features.boarding.signup

class SignupFragmentDirections private constructor() {
    companion object {
    }
}
