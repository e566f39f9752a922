// Stand-in for the networkbench (Tingyun) APM agent's NBSAppAgent: the app tags crash reports
// with user fields; no agent runs here, so the call does nothing.
package com.networkbench.agent.impl;

public class NBSAppAgent {

    public static void setUserCrashMessage(String key, String value) {
    }
}
