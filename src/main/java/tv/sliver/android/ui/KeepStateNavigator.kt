/*
 * A fragment navigator that keeps one fragment per destination alive instead of replacing it. Each
 * navigation detaches the current primary fragment and then either attaches the target's existing
 * fragment or creates it. Fragments are found by a tag built from the destination id. Because
 * detached fragments stay in the manager, their state survives switching between destinations.
 */
package tv.sliver.android.ui

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(private val context: Context, private val fragmentManager: FragmentManager, private val containerId: Int) : FragmentNavigator(context, fragmentManager, containerId) {
    override fun navigate(destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? {
        // The tag is the destination id, so navigating to the same id again reuses the existing
        // fragment, and the args of later visits are not applied.
        val tag = destination.id.toString()

        val transaction = fragmentManager.beginTransaction()

        // With no primary navigation fragment, nothing is shown yet.
        val currentFragment = fragmentManager.primaryNavigationFragment
        if (currentFragment != null) {
            transaction.detach(currentFragment)
        }

        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            val className = destination.className
            // Created through the fragment factory only on the first visit, which is the only time
            // args are set.
            fragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, className)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.attach(fragment)
        }

        // Marking it primary is what lets the next navigate call find it and detach it.
        transaction.setPrimaryNavigationFragment(fragment)

        transaction.setReorderingAllowed(true)
        // commitNow applies the transaction before returning.
        transaction.commitNow()

        return destination
    }
}
