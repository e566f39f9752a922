/*
 * Delivers a single int result to the caller through onIntResult.
 */
package com.evlevio.mihao.xiaohao.activity;

public interface IntCallback {
    void onIntResult(int result);
}
