package com.evlevio.mihao.xiaohao.model;

/**
 * The xiaohao user's state (MyApplication.userModel, also reached as MyApplication.G and
 * MyApplication.globalData). Its members are still to be added from their callers.
 */
public class UserModel {
}
