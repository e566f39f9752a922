package com.evlevio.mihao.xiaohao.message;

/**
 * 联系人的一个电话号码：number 为原样号码，number2 为去掉空格和 "-" 的号码
 */
public class ContactPH {
    public String number;
    public String number2;
}
