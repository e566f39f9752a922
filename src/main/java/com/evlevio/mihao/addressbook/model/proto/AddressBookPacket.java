package com.evlevio.mihao.addressbook.model.proto;

import com.evlevio.mihao.addressbook.model.proto.SyncEntries.ContactRecord;
import com.evlevio.mihao.addressbook.model.proto.SyncEntries.GroupEntry;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Address book messages exchanged with the sync server: a package of groups and contacts, which is
 * also the local backup format, and the answer to an upload.
 */
public final class AddressBookPacket {

	private AddressBookPacket() {
	}

	public static final class ContactPackage implements Wire.Message {
		private final List<GroupEntry>		groups;
		private final List<ContactRecord>	contacts;

		private ContactPackage(List<GroupEntry> groups, List<ContactRecord> contacts) {
			this.groups = Collections.unmodifiableList(new ArrayList<GroupEntry>(groups));
			this.contacts = Collections.unmodifiableList(new ArrayList<ContactRecord>(contacts));
		}

		public static PayloadBuilder newBuilder() {
			return new PayloadBuilder();
		}

		public List<GroupEntry> getGroupsList() {
			return groups;
		}

		public List<ContactRecord> getContactsList() {
			return contacts;
		}

		/** Number of contacts in the package. */
		public int getCount() {
			return contacts.size();
		}

		public byte[] toByteArray() {
			return Wire.toBytes(this);
		}

		@Override
		public void writeTo(CodedOutputStream out) throws IOException {
			for (GroupEntry group : groups) {
				Wire.writeMessage(out, 1, group);
			}
			for (ContactRecord contact : contacts) {
				Wire.writeMessage(out, 2, contact);
			}
		}

		public static final class PayloadBuilder {
			private final List<GroupEntry>		groups		= new ArrayList<GroupEntry>();
			private final List<ContactRecord>	contacts	= new ArrayList<ContactRecord>();

			public void addAllGroups(List<GroupEntry> groups) {
				this.groups.addAll(groups);
			}

			public void addGroup(GroupEntry group) {
				groups.add(group);
			}

			public void addAllContacts(List<ContactRecord> contacts) {
				this.contacts.addAll(contacts);
			}

			public void addContacts(ContactRecord contact) {
				contacts.add(contact);
			}

			/** Appends the groups and contacts of a serialized package read to the end of the stream. */
			public void mergeFrom(InputStream input) throws IOException {
				Wire.readFields(CodedInputStream.newInstance(input), new Wire.FieldReader() {
					@Override
					public void read(int field, int tag, CodedInputStream in) throws IOException {
						switch (field) {
						case 1: groups.add(GroupEntry.parse(in.readByteArray())); break;
						case 2: contacts.add(ContactRecord.parse(in.readByteArray())); break;
						default: in.skipField(tag);
						}
					}
				});
			}

			public ContactPackage build() {
				return new ContactPackage(groups, contacts);
			}
		}
	}

	/** Answer to one uploaded batch. */
	public static final class UploadResult {
		private String sessionId;

		private UploadResult() {
		}

		public static UploadResult parse(InputStream input) throws IOException {
			final UploadResult r = new UploadResult();
			Wire.readFields(CodedInputStream.newInstance(input), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					if (field == 1) {
						r.sessionId = in.readString();
					} else {
						in.skipField(tag);
					}
				}
			});
			return r;
		}

		/** Null when the server sent no session, which the upload takes as a failed batch. */
		public String getSessionId() {
			return sessionId;
		}
	}
}
