/*
 * Plain holder for one record: eleven public string fields, each starting empty, plus a toString
 * that prints every field by name with its value in single quotes.
 */
package com.evlevio.mihao.communication.response;

public class ReadList {
    /**
     * The empty defaults mean callers and toString meet null only if a field is set to null
     * explicitly.
     */
    public String sent_number = "";
    public String sent_time = "";
    public String sent_content = "";
    public String sms_receive_no = "";
    public String sms_receive_xh = "";
    public String sent_timestamp = "";
    public String smsid = "";
    public String row_count = "";
    public String last_sent_number = "";
    public String last_sent_time = "";
    public String last_sent_content = "";


    @Override
    public String toString() {
        return "ReadList{" +
                "sent_number='" + sent_number + '\'' +
                ", sent_time='" + sent_time + '\'' +
                ", sent_content='" + sent_content + '\'' +
                ", sms_receive_no='" + sms_receive_no + '\'' +
                ", sms_receive_xh='" + sms_receive_xh + '\'' +
                ", sent_timestamp='" + sent_timestamp + '\'' +
                ", smsid='" + smsid + '\'' +
                ", row_count='" + row_count + '\'' +
                ", last_sent_number='" + last_sent_number + '\'' +
                ", last_sent_time='" + last_sent_time + '\'' +
                ", last_sent_content='" + last_sent_content + '\'' +
                '}';
    }
}
