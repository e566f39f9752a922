// Stand-in for the Adobe Mobile analytics SDK's tracking calls, under the shrunk names its caller
// uses (com.adobe.mobile.c_2): a(state, data) tracks a page and b(action, data) an action.
// Nothing is recorded or sent.
package com.adobe.mobile;

import java.util.Map;

public class c_2 {

    public static void a(String state, Map<String, Object> contextData) {
    }

    public static void b(String action, Map<String, Object> contextData) {
    }
}
