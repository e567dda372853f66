/*
 * Stand-in for VrEventListener of the Google VR SDK (see VrWidgetView here): the widget's event
 * callbacks, empty by default.
 */
package com.google.vr.sdk.widgets.common;

public class VrEventListener {

    public void onClick() {
    }
}
