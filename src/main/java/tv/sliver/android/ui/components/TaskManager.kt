/*
 * Moves the app's first task whose base intent has the launcher category to the front; the return
 * exits the whole function, so later tasks are skipped.
 */
package tv.sliver.android.ui.components

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

object TaskManager {

    fun bringLauncherToFront(appContext: Context) {
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .appTasks.forEach {
            val isLaunchCategory =
                it.taskInfo.baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) ?: false
            if (isLaunchCategory) {
                it.moveToFront()
                return
            }
        }
    }
}
