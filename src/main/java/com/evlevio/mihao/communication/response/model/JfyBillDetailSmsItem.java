/*
 * Holds one SMS line of a bill detail as four strings and makes it Parcelable, writing and reading
 * the fields in the same fixed order.
 */
package com.evlevio.mihao.communication.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JfyBillDetailSmsItem implements Parcelable
{
    public String smsType = "";
    public String smsMobile = "";
    public String smsTime = "";
    public String smsCost = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(smsType);
        dest.writeString(smsMobile);
        dest.writeString(smsTime);
        dest.writeString(smsCost);
    }

    public static final Creator<JfyBillDetailSmsItem> CREATOR = new Creator<JfyBillDetailSmsItem>() {
        @Override
        public JfyBillDetailSmsItem createFromParcel(Parcel source)
        {
            JfyBillDetailSmsItem item = new JfyBillDetailSmsItem();
            // Fields are read in the order writeToParcel wrote them. A null written there comes
            // back as null here and replaces the empty-string default.
            item.smsType = source.readString();
            item.smsMobile = source.readString();
            item.smsTime = source.readString();
            item.smsCost = source.readString();

            return item;
        }

        @Override
        public JfyBillDetailSmsItem[] newArray(int size) {
            return new JfyBillDetailSmsItem[size];
        }
    };
}
