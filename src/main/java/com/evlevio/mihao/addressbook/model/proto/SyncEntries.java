package com.evlevio.mihao.addressbook.model.proto;

import com.evlevio.mihao.addressbook.model.proto.ContactFields.Address;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.BloodType;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Constellation;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Email;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Gender;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Im;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Name;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.NameInfo;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Nickname;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Organization;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Phone;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.PhoneticName;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Relation;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.TextField;
import com.evlevio.mihao.addressbook.model.proto.ContactFields.Website;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of an address book package: contacts and contact groups.
 */
public final class SyncEntries {

	private SyncEntries() {
	}

	/**
	 * One contact. Unset message fields read as empty values, unset enums as null.
	 */
	public static final class ContactRecord implements Wire.Message, Cloneable {
		private static final Name			NO_NAME			= new Name(new String[2]);
		private static final Phone			NO_PHONE		= new Phone(new String[1]);
		private static final Email			NO_EMAIL		= new Email(new String[1]);
		private static final Im				NO_IM			= new Im(new String[1]);
		private static final Address		NO_ADDRESS		= new Address(new String[2]);
		private static final Organization	NO_ORGANIZATION	= new Organization(new String[3]);
		private static final Website		NO_WEBSITE		= new Website(new String[1]);
		private static final PhoneticName	NO_PHONETIC		= new PhoneticName(new String[2]);

		private int				id;
		private boolean			starred;
		private Name			name;
		private Name			nickname;
		private Phone			mobilePhone, workMobilePhone, homePhone, workPhone, otherPhone;
		private Phone			workFax, homeFax, otherFax, vpnPhone;
		private Email			homeEmail, workEmail, otherEmail;
		private Im				otherEmail1;
		private Phone			otherEmail2;
		private Address			homeAddress, workAddress;
		private Im				qq;
		private Organization	organization;
		private Website			homepage, blog, workWebsite;
		private String			note;
		private String			birthday;
		private String			accountInfo;
		private List<Integer>	groupIds	= new ArrayList<Integer>();
		private Gender			gender;
		private BloodType		bloodType;
		private Constellation	constellation;
		// fields only the sync server fills; kept for the round trip, not written to the device
		private PhoneticName	phoneticName, phoneticFamily;
		private Relation		relation;
		private String			remark;
		private Email			im;
		private Phone			phoneNumber, phone, namedPhone;
		private int				version;
		private int				status;

		private ContactRecord() {
		}

		public static ContactRecordBuilder newBuilder() {
			return new ContactRecordBuilder();
		}

		public boolean isStarred() {
			return starred;
		}

		public Name getName() {
			return name != null ? name : NO_NAME;
		}

		public Name getNickname() {
			return nickname != null ? nickname : NO_NAME;
		}

		public Phone getMobilePhone() {
			return or(mobilePhone);
		}

		public Phone getWorkMobilePhone() {
			return or(workMobilePhone);
		}

		public Phone getHomePhone() {
			return or(homePhone);
		}

		public Phone getWorkPhone() {
			return or(workPhone);
		}

		public Phone getOtherPhone() {
			return or(otherPhone);
		}

		public Phone getWorkFax() {
			return or(workFax);
		}

		public Phone getHomeFax() {
			return or(homeFax);
		}

		public Phone getOtherFax() {
			return or(otherFax);
		}

		public Phone getVpnPhone() {
			return or(vpnPhone);
		}

		public Email getHomeEmail() {
			return or(homeEmail);
		}

		public Email getWorkEmail() {
			return or(workEmail);
		}

		public Email getOtherEmail() {
			return or(otherEmail);
		}

		public Im getOtherEmail1() {
			return otherEmail1 != null ? otherEmail1 : NO_IM;
		}

		public Phone getOtherEmail2() {
			return or(otherEmail2);
		}

		public Address getHomeAddress() {
			return or(homeAddress);
		}

		public Address getWorkAddress() {
			return or(workAddress);
		}

		public Im getQq() {
			return qq != null ? qq : NO_IM;
		}

		public Organization getOrganization() {
			return organization != null ? organization : NO_ORGANIZATION;
		}

		public Website getHomepage() {
			return or(homepage);
		}

		public Website getWorkWebsite() {
			return or(workWebsite);
		}

		public String getNote() {
			return note != null ? note : "";
		}

		public String getBirthday() {
			return birthday != null ? birthday : "";
		}

		public String getAccountInfo() {
			return accountInfo != null ? accountInfo : "";
		}

		public List<Integer> getGroupIds() {
			return Collections.unmodifiableList(groupIds);
		}

		public Gender getGender() {
			return gender;
		}

		public BloodType getBloodType() {
			return bloodType;
		}

		public Constellation getConstellation() {
			return constellation;
		}

		private static Phone or(Phone p) {
			return p != null ? p : NO_PHONE;
		}

		private static Email or(Email e) {
			return e != null ? e : NO_EMAIL;
		}

		private static Address or(Address a) {
			return a != null ? a : NO_ADDRESS;
		}

		private static Website or(Website w) {
			return w != null ? w : NO_WEBSITE;
		}

		@Override
		public void writeTo(CodedOutputStream out) throws IOException {
			out.writeInt32(1, id);
			out.writeBool(2, starred);
			Wire.writeMessage(out, 3, name);
			Wire.writeMessage(out, 4, nickname);
			Wire.writeMessage(out, 5, mobilePhone);
			Wire.writeMessage(out, 6, workMobilePhone);
			Wire.writeMessage(out, 7, homePhone);
			Wire.writeMessage(out, 8, workPhone);
			Wire.writeMessage(out, 9, otherPhone);
			Wire.writeMessage(out, 10, workFax);
			Wire.writeMessage(out, 11, homeFax);
			Wire.writeMessage(out, 12, otherFax);
			Wire.writeMessage(out, 13, vpnPhone);
			Wire.writeMessage(out, 14, homeEmail);
			Wire.writeMessage(out, 15, workEmail);
			Wire.writeMessage(out, 16, otherEmail);
			Wire.writeMessage(out, 17, otherEmail1);
			Wire.writeMessage(out, 18, otherEmail2);
			Wire.writeMessage(out, 19, homeAddress);
			Wire.writeMessage(out, 20, workAddress);
			Wire.writeMessage(out, 21, qq);
			Wire.writeMessage(out, 22, organization);
			Wire.writeMessage(out, 23, homepage);
			Wire.writeMessage(out, 24, blog);
			Wire.writeMessage(out, 25, workWebsite);
			Wire.writeString(out, 26, note);
			Wire.writeString(out, 27, birthday);
			Wire.writeString(out, 28, accountInfo);
			for (Integer groupId : groupIds) {
				out.writeInt32(29, groupId);
			}
			if (gender != null) {
				out.writeInt32(30, gender.getValue());
			}
			if (bloodType != null) {
				out.writeInt32(31, bloodType.getValue());
			}
			if (constellation != null) {
				out.writeInt32(32, constellation.getValue());
			}
			Wire.writeMessage(out, 33, phoneticName);
			Wire.writeMessage(out, 34, phoneticFamily);
			if (relation != null) {
				out.writeInt32(35, relation.getValue());
			}
			Wire.writeString(out, 36, remark);
			Wire.writeMessage(out, 37, im);
			Wire.writeMessage(out, 38, phoneNumber);
			Wire.writeMessage(out, 39, phone);
			Wire.writeMessage(out, 40, namedPhone);
			out.writeInt32(41, version);
			out.writeInt32(42, status);
		}

		static ContactRecord parse(byte[] data) throws IOException {
			final ContactRecord r = new ContactRecord();
			Wire.readFields(CodedInputStream.newInstance(data), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					switch (field) {
					case 1: r.id = in.readInt32(); break;
					case 2: r.starred = in.readBool(); break;
					case 3: r.name = Name.parse(in.readByteArray()); break;
					case 4: r.nickname = Name.parse(in.readByteArray()); break;
					case 5: r.mobilePhone = Phone.parse(in.readByteArray()); break;
					case 6: r.workMobilePhone = Phone.parse(in.readByteArray()); break;
					case 7: r.homePhone = Phone.parse(in.readByteArray()); break;
					case 8: r.workPhone = Phone.parse(in.readByteArray()); break;
					case 9: r.otherPhone = Phone.parse(in.readByteArray()); break;
					case 10: r.workFax = Phone.parse(in.readByteArray()); break;
					case 11: r.homeFax = Phone.parse(in.readByteArray()); break;
					case 12: r.otherFax = Phone.parse(in.readByteArray()); break;
					case 13: r.vpnPhone = Phone.parse(in.readByteArray()); break;
					case 14: r.homeEmail = Email.parse(in.readByteArray()); break;
					case 15: r.workEmail = Email.parse(in.readByteArray()); break;
					case 16: r.otherEmail = Email.parse(in.readByteArray()); break;
					case 17: r.otherEmail1 = Im.parse(in.readByteArray()); break;
					case 18: r.otherEmail2 = Phone.parse(in.readByteArray()); break;
					case 19: r.homeAddress = Address.parse(in.readByteArray()); break;
					case 20: r.workAddress = Address.parse(in.readByteArray()); break;
					case 21: r.qq = Im.parse(in.readByteArray()); break;
					case 22: r.organization = Organization.parse(in.readByteArray()); break;
					case 23: r.homepage = Website.parse(in.readByteArray()); break;
					case 24: r.blog = Website.parse(in.readByteArray()); break;
					case 25: r.workWebsite = Website.parse(in.readByteArray()); break;
					case 26: r.note = in.readString(); break;
					case 27: r.birthday = in.readString(); break;
					case 28: r.accountInfo = in.readString(); break;
					case 29: r.groupIds.add(in.readInt32()); break;
					case 30: r.gender = Gender.fromValue(in.readInt32()); break;
					case 31: r.bloodType = BloodType.fromValue(in.readInt32()); break;
					case 32: r.constellation = Constellation.fromValue(in.readInt32()); break;
					case 33: r.phoneticName = PhoneticName.parse(in.readByteArray()); break;
					case 34: r.phoneticFamily = PhoneticName.parse(in.readByteArray()); break;
					case 35: r.relation = Relation.fromValue(in.readInt32()); break;
					case 36: r.remark = in.readString(); break;
					case 37: r.im = Email.parse(in.readByteArray()); break;
					case 38: r.phoneNumber = Phone.parse(in.readByteArray()); break;
					case 39: r.phone = Phone.parse(in.readByteArray()); break;
					case 40: r.namedPhone = Phone.parse(in.readByteArray()); break;
					case 41: r.version = in.readInt32(); break;
					case 42: r.status = in.readInt32(); break;
					default: in.skipField(tag);
					}
				}
			});
			return r;
		}

		/**
		 * Builds one record. build() returns a copy, so the builder can go on being changed and
		 * reused. The name, nickname and text setters that take the sync server's field types
		 * fill the same fields the device reader fills.
		 */
		public static final class ContactRecordBuilder {
			private final ContactRecord	record		= new ContactRecord();
			private NameInfo			nameInfo	= NameInfo.builder().build();
			private Nickname			nicknameInfo	= Nickname.builder().build();

			public ContactRecord build() {
				try {
					ContactRecord copy = (ContactRecord) record.clone();
					copy.groupIds = new ArrayList<Integer>(record.groupIds);
					return copy;
				} catch (CloneNotSupportedException e) {
					throw new IllegalStateException(e);
				}
			}

			public void setId(int id) {
				record.id = id;
			}

			public void setStarred(boolean starred) {
				record.starred = starred;
			}

			public void setName(Name name) {
				record.name = name;
			}

			/** Sets the full name from its parts, family name first as the device reader joins it. */
			public void setName(NameInfo name) {
				nameInfo = name;
				String full = name.getLast() + name.getMiddle() + name.getFirst();
				if (full.length() > 0) {
					setFullName(full);
				}
			}

			public NameInfo name() {
				return nameInfo;
			}

			/** Used as the full name while no name parts are set. */
			public void setDisplayName(String displayName) {
				if ((nameInfo.getLast() + nameInfo.getMiddle() + nameInfo.getFirst()).length() == 0) {
					setFullName(displayName);
				}
			}

			private void setFullName(String full) {
				record.name = new Name(new String[] { full, record.name == null ? null : record.name.values[1] });
			}

			/** Sets the nickname field to the two parts joined. */
			public void setNickname(Nickname nickname) {
				nicknameInfo = nickname;
				record.nickname = new Name(new String[] { null, nickname.getFirst() + nickname.getLast() });
			}

			public Nickname nickname() {
				return nicknameInfo;
			}

			public void setMobilePhone(Phone phone) {
				record.mobilePhone = phone;
			}

			public void setWorkMobilePhone(Phone phone) {
				record.workMobilePhone = phone;
			}

			public void setHomePhone(Phone phone) {
				record.homePhone = phone;
			}

			public void setWorkPhone(Phone phone) {
				record.workPhone = phone;
			}

			public void setOtherPhone(Phone phone) {
				record.otherPhone = phone;
			}

			public void setWorkFax(Phone phone) {
				record.workFax = phone;
			}

			public void setHomeFax(Phone phone) {
				record.homeFax = phone;
			}

			public void setOtherFax(Phone phone) {
				record.otherFax = phone;
			}

			public void setVpnPhone(Phone phone) {
				record.vpnPhone = phone;
			}

			public void setHomeEmail(Email email) {
				record.homeEmail = email;
			}

			/** The server's single e-mail field fills the home e-mail. */
			public void setEmail(TextField email) {
				record.homeEmail = new Email(new String[] { email.getValue() });
			}

			public void setWorkEmail(Email email) {
				record.workEmail = email;
			}

			public void setOtherEmail(Email email) {
				record.otherEmail = email;
			}

			public void setOtherEmail1(Im email) {
				record.otherEmail1 = email;
			}

			public void setOtherEmail2(Phone email) {
				record.otherEmail2 = email;
			}

			public void setHomeAddress(Address address) {
				record.homeAddress = address;
			}

			/** The server's single address field fills the home address. */
			public void setAddress(TextField address) {
				record.homeAddress = new Address(new String[] { address.getValue(), null });
			}

			public void setWorkAddress(Address address) {
				record.workAddress = address;
			}

			public void setQq(Im qq) {
				record.qq = qq;
			}

			public void setIm(Email im) {
				record.im = im;
			}

			public void setOrganization(Organization organization) {
				record.organization = organization;
			}

			public void setHomepage(Website website) {
				record.homepage = website;
			}

			public void setBlog(Website website) {
				record.blog = website;
			}

			public void setWorkWebsite(Website website) {
				record.workWebsite = website;
			}

			public void setNote(String note) {
				record.note = note;
			}

			public void setNote(TextField note) {
				record.note = note.getValue();
			}

			public void setRemark(String remark) {
				record.remark = remark;
			}

			public void setBirthday(String birthday) {
				record.birthday = birthday;
			}

			public void setAccountInfo(String accountInfo) {
				record.accountInfo = accountInfo;
			}

			public void addGroupId(int groupId) {
				record.groupIds.add(groupId);
			}

			public void setGroupIds(List<Integer> groupIds) {
				record.groupIds = new ArrayList<Integer>(groupIds);
			}

			public void setGender(Gender gender) {
				record.gender = gender;
			}

			public void setBloodType(BloodType bloodType) {
				record.bloodType = bloodType;
			}

			public void setRelation(Relation relation) {
				record.relation = relation;
			}

			public void setPhoneticName(PhoneticName name) {
				record.phoneticName = name;
			}

			public PhoneticName phoneticName() {
				return record.phoneticName != null ? record.phoneticName : NO_PHONETIC;
			}

			public void setPhoneticFamily(PhoneticName name) {
				record.phoneticFamily = name;
			}

			public PhoneticName phoneticFamily() {
				return record.phoneticFamily != null ? record.phoneticFamily : NO_PHONETIC;
			}

			public void setPhoneNumber(Phone phone) {
				record.phoneNumber = phone;
			}

			public void setPhone(Phone.Builder phone) {
				record.phone = phone.build();
			}

			public void setNamedPhone(Phone.Builder phone) {
				record.namedPhone = phone.build();
			}

			public void setVersion(int version) {
				record.version = version;
			}

			public void setStatus(int status) {
				record.status = status;
			}
		}
	}

	/**
	 * One contact group. Title reads as "" when unset.
	 */
	public static final class GroupEntry implements Wire.Message {
		private int		id;
		private String	title;
		private int		version;
		private int		status;

		private GroupEntry() {
		}

		public static GroupEntryBuilder newBuilder() {
			return new GroupEntryBuilder();
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title != null ? title : "";
		}

		public int getVersion() {
			return version;
		}

		@Override
		public void writeTo(CodedOutputStream out) throws IOException {
			out.writeInt32(1, id);
			Wire.writeString(out, 2, title);
			out.writeInt32(3, version);
			out.writeInt32(4, status);
		}

		static GroupEntry parse(byte[] data) throws IOException {
			final GroupEntry g = new GroupEntry();
			Wire.readFields(CodedInputStream.newInstance(data), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					switch (field) {
					case 1: g.id = in.readInt32(); break;
					case 2: g.title = in.readString(); break;
					case 3: g.version = in.readInt32(); break;
					case 4: g.status = in.readInt32(); break;
					default: in.skipField(tag);
					}
				}
			});
			return g;
		}

		/** build() returns a copy, so the builder can be reused row after row. */
		public static final class GroupEntryBuilder {
			private int		id;
			private String	title;
			private int		version;
			private int		status;

			public void setId(int id) {
				this.id = id;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setVersion(int version) {
				this.version = version;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public GroupEntry build() {
				GroupEntry g = new GroupEntry();
				g.id = id;
				g.title = title;
				g.version = version;
				g.status = status;
				return g;
			}
		}
	}
}
