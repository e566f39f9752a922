/*
 * Plain holder for one message entry with public string fields: name, message text, server time,
 * changed time, send state, message type and phone number. toString prints every field in order,
 * labelling the name as names.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

public class MhMessageContact {
    public String name; // 姓名
    public String message; // 消息
    public String timeFromServer; // 实际时间 (服务器)
    public String timeWithChange; // 改变后的时间
    public String sendState; // 发送状态
    public String type; // 消息类型
    public String number; // 电话号码

    @Override
    public String toString() {
        return "MhMessageContact{" +
                "names='" + name + '\'' +
                ", message='" + message + '\'' +
                ", timeFromServer='" + timeFromServer + '\'' +
                ", timeWithChange='" + timeWithChange + '\'' +
                ", sendState='" + sendState + '\'' +
                ", type='" + type + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
