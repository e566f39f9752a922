package com.evlevio.mihao.addressbook.model.proto;

import java.io.IOException;

/**
 * Field values of a contact record. Each is immutable and made through its builder; unset text
 * reads as "".
 */
public final class ContactFields {

	private ContactFields() {
	}

	/** Full name (family, middle and given joined) and nickname. */
	public static final class Name extends Wire.Strings {
		Name(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Name parse(byte[] data) throws IOException {
			return new Name(read(data, 2));
		}

		public String getName() {
			return get(0);
		}

		public String getNickname() {
			return get(1);
		}

		public static final class Builder {
			private final String[] values = new String[2];

			public void setName(String name) {
				values[0] = name;
			}

			public void setNickname(String nickname) {
				values[1] = nickname;
			}

			public Name build() {
				return new Name(values.clone());
			}
		}
	}

	public static final class Phone extends Wire.Strings {
		Phone(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Phone parse(byte[] data) throws IOException {
			return new Phone(read(data, 1));
		}

		public String getNumber() {
			return get(0);
		}

		public static final class Builder {
			private final String[] values = new String[1];

			public void setNumber(String number) {
				values[0] = number;
			}

			public Phone build() {
				return new Phone(values.clone());
			}
		}
	}

	public static final class Email extends Wire.Strings {
		Email(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Email parse(byte[] data) throws IOException {
			return new Email(read(data, 1));
		}

		public String getAddress() {
			return get(0);
		}

		public static final class Builder {
			private final String[] values = new String[1];

			public void setAddress(String address) {
				values[0] = address;
			}

			public Email build() {
				return new Email(values.clone());
			}
		}
	}

	/** Instant messaging account. */
	public static final class Im extends Wire.Strings {
		Im(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Im parse(byte[] data) throws IOException {
			return new Im(read(data, 1));
		}

		public String getAccount() {
			return get(0);
		}

		public static final class Builder {
			private final String[] values = new String[1];

			public void setAccount(String account) {
				values[0] = account;
			}

			public Im build() {
				return new Im(values.clone());
			}
		}
	}

	/** Postal address as one street string plus postcode. */
	public static final class Address extends Wire.Strings {
		Address(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Address parse(byte[] data) throws IOException {
			return new Address(read(data, 2));
		}

		public String getAddress() {
			return get(0);
		}

		public String getPostcode() {
			return get(1);
		}

		public static final class Builder {
			private final String[] values = new String[2];

			public void setAddress(String address) {
				values[0] = address;
			}

			public void setPostcode(String postcode) {
				values[1] = postcode;
			}

			public Address build() {
				return new Address(values.clone());
			}
		}
	}

	public static final class Organization extends Wire.Strings {
		Organization(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Organization parse(byte[] data) throws IOException {
			return new Organization(read(data, 3));
		}

		public String getCompany() {
			return get(0);
		}

		public String getDepartment() {
			return get(1);
		}

		public String getTitle() {
			return get(2);
		}

		public static final class Builder {
			private final String[] values = new String[3];

			public void setCompany(String company) {
				values[0] = company;
			}

			public void setDepartment(String department) {
				values[1] = department;
			}

			public void setTitle(String title) {
				values[2] = title;
			}

			public Organization build() {
				return new Organization(values.clone());
			}
		}
	}

	public static final class Website extends Wire.Strings {
		Website(String[] values) {
			super(values);
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		static Website parse(byte[] data) throws IOException {
			return new Website(read(data, 1));
		}

		public String getUrl() {
			return get(0);
		}

		public static final class Builder {
			private final String[] values = new String[1];

			public void setUrl(String url) {
				values[0] = url;
			}

			public Website build() {
				return new Website(values.clone());
			}
		}
	}

	/** Name in parts, as the sync server sends it. */
	public static final class NameInfo extends Wire.Strings {
		NameInfo(String[] values) {
			super(values);
		}

		public static NameInfoBuilder builder() {
			return new NameInfoBuilder();
		}

		public String getFirst() {
			return get(0);
		}

		public String getMiddle() {
			return get(1);
		}

		public String getLast() {
			return get(2);
		}

		public static final class NameInfoBuilder {
			private final String[] values = new String[3];

			public void setFirst(String first) {
				values[0] = first;
			}

			public void setMiddle(String middle) {
				values[1] = middle;
			}

			public void setLast(String last) {
				values[2] = last;
			}

			public NameInfo build() {
				return new NameInfo(values.clone());
			}
		}
	}

	/** Nickname in two parts, as the sync server sends it. */
	public static final class Nickname extends Wire.Strings {
		Nickname(String[] values) {
			super(values);
		}

		public static NicknameBuilder builder() {
			return new NicknameBuilder();
		}

		public String getFirst() {
			return get(0);
		}

		public String getLast() {
			return get(1);
		}

		public static final class NicknameBuilder {
			private final String[] values = new String[2];

			public void setFirst(String first) {
				values[0] = first;
			}

			public void setLast(String last) {
				values[1] = last;
			}

			public Nickname build() {
				return new Nickname(values.clone());
			}
		}
	}

	public static final class PhoneticName extends Wire.Strings {
		PhoneticName(String[] values) {
			super(values);
		}

		public static PhoneticNameBuilder builder() {
			return new PhoneticNameBuilder();
		}

		static PhoneticName parse(byte[] data) throws IOException {
			return new PhoneticName(read(data, 2));
		}

		public String getFirst() {
			return get(0);
		}

		public String getLast() {
			return get(1);
		}

		public static final class PhoneticNameBuilder {
			private final String[] values = new String[2];

			public void setFirst(String first) {
				values[0] = first;
			}

			public void setLast(String last) {
				values[1] = last;
			}

			public PhoneticName build() {
				return new PhoneticName(values.clone());
			}
		}
	}

	/** A single text value as the sync server sends it. */
	public static final class TextField extends Wire.Strings {
		TextField(String[] values) {
			super(values);
		}

		public static TextFieldBuilder builder() {
			return new TextFieldBuilder();
		}

		public String getValue() {
			return get(0);
		}

		public static final class TextFieldBuilder {
			private final String[] values = new String[1];

			public void setValue(String value) {
				values[0] = value;
			}

			public TextField build() {
				return new TextField(values.clone());
			}
		}
	}

	public enum Gender {
		MALE(1), FEMALE(2);

		private final int value;

		Gender(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** Returns null for an unknown value. */
		public static Gender fromValue(int value) {
			for (Gender g : values()) {
				if (g.value == value) {
					return g;
				}
			}
			return null;
		}
	}

	public enum BloodType {
		A(1), B(2), O(3), AB(4);

		private final int value;

		BloodType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		static BloodType fromValue(int value) {
			for (BloodType b : values()) {
				if (b.value == value) {
					return b;
				}
			}
			return null;
		}
	}

	/** Relation code as the sync server sends it. */
	public static final class Relation {
		private final int value;

		private Relation(int value) {
			this.value = value;
		}

		int getValue() {
			return value;
		}

		public static Relation fromValue(int value) {
			return new Relation(value);
		}
	}

	/** Star sign code, 1 to 12. */
	public static final class Constellation {
		private final int value;

		private Constellation(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		static Constellation fromValue(int value) {
			return new Constellation(value);
		}
	}
}
