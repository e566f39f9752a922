/*
 * Plain mutable holder for a label, a count and a start and end index.
 */
package com.evlevio.mihao.addressbook;

public class AddressBookItem {
	public String	label;
	public int		count;
	public int		startIndex;
	public int		endIndex;
}
