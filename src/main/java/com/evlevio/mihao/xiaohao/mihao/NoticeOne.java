/*
 * Plain public-field holder for one notice, with isread as a boolean.
 */
package com.evlevio.mihao.xiaohao.mihao;

public class NoticeOne {
    public String id;
    public  String title;
    public String cellphone;
    public   String syscontent;
    public String eventtime;
    public  boolean isread;
}
