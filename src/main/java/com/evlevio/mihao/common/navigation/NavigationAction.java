/*
 * One navigation step performed against a Context; it is also Serializable.
 */
package com.evlevio.mihao.common.navigation;

import android.content.Context;

import java.io.Serializable;

/**
 * 跳转动作
 */
public interface NavigationAction extends Serializable {
    void perform(Context context);
}
