package com.evlevio.mihao.addressbook.sync;

import com.evlevio.mihao.addressbook.protocol.model.AddressBookPacket;

public class UploadConfig {
	public AddressBookPacket.ContactPackage.PayloadBuilder options = AddressBookPacket.ContactPackage.builder();

	/**
	 * Total number of groups.
	 * */
	public int totalGroups;

	/**
	 * Total number of contacts.
	 * */
	public int totalContacts;

	public int batchCount;
}
