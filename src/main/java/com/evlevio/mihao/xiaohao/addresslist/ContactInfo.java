/*
 * A serializable holder for a phone number, its label and a contact name.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import java.io.Serializable;

public class ContactInfo implements Serializable {

	public String number;
	public String label;
	public String name;

}
