package com.evlevio.mihao.addressbook.sync;

import com.evlevio.mihao.addressbook.model.proto.AddressBookPacket;

public class UploadConfig {
	public AddressBookPacket.ContactPackage.PayloadBuilder options = AddressBookPacket.ContactPackage.newBuilder();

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
