/*
 * Holds one network-usage line of a bill detail as five strings and makes it an Android
 * Parcelable: writeToParcel writes the fields in a fixed order, and CREATOR reads them back in
 * that same order into a new instance.
 */
package com.evlevio.mihao.communication.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JfyBillDetailNetItem implements Parcelable
{
    public String netType = "";
    public String netTime = "";
    public String netFlow = "";
    public String netFee = "";
    public String netTimeCost = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in createFromParcel. Adding or swapping a
        // field in only one of them shifts every later value into the wrong field.
        dest.writeString(netType);
        dest.writeString(netTime);
        dest.writeString(netFlow);
        dest.writeString(netFee);
        dest.writeString(netTimeCost);
    }

    public static final Creator<JfyBillDetailNetItem> CREATOR = new Creator<JfyBillDetailNetItem>() {
        @Override
        public JfyBillDetailNetItem createFromParcel(Parcel source)
        {
            JfyBillDetailNetItem item = new JfyBillDetailNetItem();
            item.netType = source.readString();
            item.netTime = source.readString();
            item.netFlow = source.readString();
            item.netFee = source.readString();
            item.netTimeCost = source.readString();

            return item;
        }

        @Override
        public JfyBillDetailNetItem[] newArray(int size) {
            return new JfyBillDetailNetItem[size];
        }
    };
}
