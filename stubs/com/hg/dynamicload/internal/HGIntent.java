// Stand-in for the HG plugin host's HGIntent (com.hg.dynamicload.internal): an intent aimed at an
// action inside a plugin package. The host stand-in starts no plugins, so only the action is kept.
package com.hg.dynamicload.internal;

import android.content.Intent;

public class HGIntent extends Intent {

    public HGIntent(String pluginPackage, String action) {
        super(action);
    }
}
