/*
 * Holds one process-wide ThetaBridge view, which init creates for an activity and attaches as a
 * zero-sized child of its content layout. init must run before destroy, setConfig or isReady,
 * because all of them use the lateinit bridge. Readiness needs three flags at once; destroy clears
 * all three, while the attachment flag is set asynchronously after the view is added.
 */
package org.jalnevo.deliverysdk

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import org.jalnevo.deliverysdk.bridge.ThetaBridge
import org.jalnevo.deliverysdk.models.ThetaConfig

@Keep
object ThetaDelivery {
  internal lateinit var thetaBridge: ThetaBridge

  private var webViewAddedToUI = false
  internal var pageLoaded = false
  internal var bridgeInitialized = false

  val versionName: String
    get() = "0.3.0"

  fun init(activity: Activity) {
    // On re-init, the previous bridge is removed and destroyed only if it still sits in a
    // ViewGroup; a detached one is simply replaced.
    if (::thetaBridge.isInitialized) {
      (thetaBridge.parent as? ViewGroup)?.let {
        it.removeView(thetaBridge)
        thetaBridge.destroy()
      }
    }
    thetaBridge = ThetaBridge(activity)
    addBridgeToUI(activity)
  }

  fun destroy(activity: Activity){
    webViewAddedToUI = false
    pageLoaded = false
    bridgeInitialized = false
     activity.findViewById<FrameLayout>(android.R.id.content).removeView(thetaBridge)
    // A later init for another activity owns the current bridge; only this activity's is destroyed.
    if (thetaBridge.context === activity) thetaBridge.destroy()
  }

  // Attaches the bridge view as a zero-sized child of the activity's content layout.
  private fun addBridgeToUI(activity: Activity) {
    val params: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
    params.gravity = Gravity.START or Gravity.TOP
    params.width = 0
    params.height = 0
    val layout: FrameLayout = activity.findViewById(android.R.id.content)
    // Posted so it runs on the layout's message queue; removing the view first keeps a repeat add
    // to the same layout from throwing.
    layout.post {
      try {
        layout.removeView(thetaBridge)
        layout.addView(thetaBridge, params)
        thetaBridge.post { webViewAddedToUI = true }
      } catch (e: IllegalStateException) {
        Log.d("thetaDelivery", "view already added")
      }
    }
  }

  internal fun setConfig(thetaConfig: ThetaConfig) {
    thetaBridge.setConfig(thetaConfig)
  }

  internal fun isReady(): Boolean {
     return (webViewAddedToUI && pageLoaded && bridgeInitialized)
  }

}
