/*
 * Single-method callback whose create method receives a SwipeMenu2 instance.
 */
package com.evlevio.mihao.xiaohao.mihao;

/**
 * 滑动菜单的创建者
 */
public interface SwipeMenuCreator2 {
    void create(SwipeMenu2 menu);
}
