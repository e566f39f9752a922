package com.evlevio.mihao.addressbook.model.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Protocol-buffer encoding shared by the address book messages. Unset (null) fields are left out,
 * and unknown fields are skipped when reading.
 */
final class Wire {

	interface Message {
		void writeTo(CodedOutputStream out) throws IOException;
	}

	/** Called once per field read; unknown field numbers must call in.skipField(tag). */
	interface FieldReader {
		void read(int field, int tag, CodedInputStream in) throws IOException;
	}

	private Wire() {
	}

	static byte[] toBytes(Message message) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			message.writeTo(out);
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			// writing to memory does not fail
			throw new IllegalStateException(e);
		}
	}

	static void readFields(CodedInputStream in, FieldReader reader) throws IOException {
		int tag;
		while ((tag = in.readTag()) != 0) {
			reader.read(WireFormat.getTagFieldNumber(tag), tag, in);
		}
	}

	static void writeString(CodedOutputStream out, int field, String value) throws IOException {
		if (value != null) {
			out.writeString(field, value);
		}
	}

	static void writeMessage(CodedOutputStream out, int field, Message value) throws IOException {
		if (value != null) {
			out.writeByteArray(field, toBytes(value));
		}
	}

	/**
	 * A message made only of string fields, numbered from 1 in array order. Getters read unset
	 * fields as "".
	 */
	abstract static class Strings implements Message {
		final String[] values;

		Strings(String[] values) {
			this.values = values;
		}

		String get(int index) {
			return values[index] == null ? "" : values[index];
		}

		@Override
		public void writeTo(CodedOutputStream out) throws IOException {
			for (int i = 0; i < values.length; i++) {
				writeString(out, i + 1, values[i]);
			}
		}

		static String[] read(byte[] data, int count) throws IOException {
			final String[] values = new String[count];
			readFields(CodedInputStream.newInstance(data), new FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					if (field >= 1 && field <= values.length) {
						values[field - 1] = in.readString();
					} else {
						in.skipField(tag);
					}
				}
			});
			return values;
		}
	}
}
