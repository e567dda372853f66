/*
 * Empty directions holder: private constructor forbids instances; companion declares nothing.
 */
package tv.sliver.android.features.boarding.login

class LoginFragmentDirections private constructor() {
    companion object
}
