/*
 * Ties user data to the start and stop events of the lifecycle it observes. Building the listener
 * clears the user cache. Each ON_STOP disposes the user service, and each ON_START refreshes the
 * user.
 */
package tv.sliver.android

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import javax.inject.Inject
import tv.sliver.android.user.UserService

class SliverLifecycleListener @Inject constructor(val context: Context,
                                                  val userService: UserService) : LifecycleObserver {

    init {
        userService.clearCache()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground(){
        userService.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground(){
        userService.refreshUser()
    }
}
