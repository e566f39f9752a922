/*
 * Carries one call record of four strings, made Parcelable so Android can pass it between
 * components. writeToParcel and CREATOR must handle the fields in the same order, or values land
 * in the wrong fields.
 */
package com.evlevio.mihao.communication.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JfyBillDetailCallItem implements Parcelable {
	public String callType = "";
	public String callMobile = "";
	public String callTime = "";
	public String callTimeCost = "";
	
	/**
	 * Rebuilds an item by reading the strings back in the order they were written: type, mobile,
	 * time, cost.
	 */
	public static final Parcelable.Creator<JfyBillDetailCallItem> CREATOR = 
			new Parcelable.Creator<JfyBillDetailCallItem>() {   
		public JfyBillDetailCallItem createFromParcel(Parcel p) {   
			JfyBillDetailCallItem user = new JfyBillDetailCallItem();   
			user.callType = p.readString();
			user.callMobile = p.readString();
			user.callTime = p.readString();
			user.callTimeCost = p.readString();
			return user;   
		}   
		// Returns an array of the requested size with every slot null, as Parcelable array
		// handling expects.
		public JfyBillDetailCallItem[] newArray(int size) {   
			return new JfyBillDetailCallItem[size];   
		}   
	};
	
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(callType);
		p.writeString(callMobile);
		p.writeString(callTime);
		p.writeString(callTimeCost);
	}
	
}
