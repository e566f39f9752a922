package com.evlevio.mihao.addressbook.model.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sync server's service addresses, fetched from its config URL.
 */
public final class UrlProtocol {

	private UrlProtocol() {
	}

	public static final class UrlResponse {
		private String	authUrl			= "";
		private String	downUrl			= "";
		private String	uploadUrl		= "";
		private String	cloudSummaryUrl	= "";

		private UrlResponse() {
		}

		public static UrlResponse parse(InputStream input) throws IOException {
			final UrlResponse r = new UrlResponse();
			Wire.readFields(CodedInputStream.newInstance(input), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					switch (field) {
					case 1: r.authUrl = in.readString(); break;
					case 2: r.downUrl = in.readString(); break;
					case 3: r.uploadUrl = in.readString(); break;
					case 4: r.cloudSummaryUrl = in.readString(); break;
					default: in.skipField(tag);
					}
				}
			});
			return r;
		}

		public String getAuthUrl() {
			return authUrl;
		}

		public String getDownUrl() {
			return downUrl;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}

		public String getCloudSummaryUrl() {
			return cloudSummaryUrl;
		}
	}
}
