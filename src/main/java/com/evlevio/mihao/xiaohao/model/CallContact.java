package com.evlevio.mihao.xiaohao.model;

/**
 * 选择拨号时的联系人
 */
public class CallContact
{
}
