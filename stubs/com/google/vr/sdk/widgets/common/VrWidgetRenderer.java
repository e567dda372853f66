/*
 * Stand-in for VrWidgetRenderer of the Google VR SDK (see VrWidgetView here). There is no GL
 * thread: the scheduler runs each task on the main thread.
 */
package com.google.vr.sdk.widgets.common;

public class VrWidgetRenderer {

    public interface GLThreadScheduler {
        void queueGlThreadEvent(Runnable runnable);
    }
}
