package com.evlevio.mihao.addressbook.model.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Summary of the address book kept on the sync server.
 */
public final class SummaryProtocol {

	private SummaryProtocol() {
	}

	public static final class SummaryResponse {
		private int contactCount;

		private SummaryResponse() {
		}

		public static SummaryResponse parse(InputStream input) throws IOException {
			final SummaryResponse r = new SummaryResponse();
			Wire.readFields(CodedInputStream.newInstance(input), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					if (field == 1) {
						r.contactCount = in.readInt32();
					} else {
						in.skipField(tag);
					}
				}
			});
			return r;
		}

		public int getContactCount() {
			return contactCount;
		}
	}
}
