/*
 * Offers no navigation actions: private constructor, empty companion object.
 */
package tv.sliver.android.features.boarding.home

class BoardingHomeFragmentDirections private constructor() {
    companion object {
    }
}
