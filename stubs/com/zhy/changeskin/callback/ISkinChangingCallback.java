// Stand-in for the changeskin library's ISkinChangingCallback (com.zhy.changeskin): told when a
// plugin skin starts loading, fails or has been applied.
package com.zhy.changeskin.callback;

public interface ISkinChangingCallback {

    void onStart();

    void onError(Exception e);

    void onComplete();
}
