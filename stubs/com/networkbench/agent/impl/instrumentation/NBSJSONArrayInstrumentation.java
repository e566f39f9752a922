// Stand-in for the networkbench (Tingyun) APM agent's JSONArray shim: each call hands on to
// org.json.JSONArray.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
