/*
 * Stand-in for GraphResponse of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    public final JSONObject getJSONObject() {
        return graphObject;
    }
}
