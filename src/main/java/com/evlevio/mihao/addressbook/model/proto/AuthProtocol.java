package com.evlevio.mihao.addressbook.model.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sign-in to the sync server: the request posted to the auth URL and the answer to it.
 */
public final class AuthProtocol {

	private AuthProtocol() {
	}

	public enum AuthMethod {
		IMSI(1);

		private final int value;

		AuthMethod(int value) {
			this.value = value;
		}
	}

	public static final class AuthRequest implements Wire.Message {
		private AuthMethod	method;
		private String		account;
		private String		verySign;

		private AuthRequest() {
		}

		public static AuthRequestBuilder builder() {
			return new AuthRequestBuilder();
		}

		public byte[] toByteArray() {
			return Wire.toBytes(this);
		}

		@Override
		public void writeTo(CodedOutputStream out) throws IOException {
			if (method != null) {
				out.writeEnum(1, method.value);
			}
			Wire.writeString(out, 2, account);
			Wire.writeString(out, 3, verySign);
		}

		public static final class AuthRequestBuilder {
			private final AuthRequest request = new AuthRequest();

			public void setMethod(AuthMethod method) {
				request.method = method;
			}

			public AuthMethod getMethod() {
				return request.method;
			}

			public void setAccount(String account) {
				request.account = account;
			}

			public String getAccount() {
				return request.account;
			}

			public void setVerySign(String verySign) {
				request.verySign = verySign;
			}

			public String getVerySign() {
				return request.verySign;
			}

			public AuthRequest build() {
				AuthRequest r = new AuthRequest();
				r.method = request.method;
				r.account = request.account;
				r.verySign = request.verySign;
				return r;
			}
		}
	}

	public static final class AuthResponse {
		private String	mobileNumber	= "";
		private String	token			= "";
		private int		tokenExpiry;
		private String	pushUserId		= "";
		private long	syncUserId;

		private AuthResponse() {
		}

		public static AuthResponse parse(InputStream input) throws IOException {
			final AuthResponse r = new AuthResponse();
			Wire.readFields(CodedInputStream.newInstance(input), new Wire.FieldReader() {
				@Override
				public void read(int field, int tag, CodedInputStream in) throws IOException {
					switch (field) {
					case 1: r.mobileNumber = in.readString(); break;
					case 2: r.token = in.readString(); break;
					case 3: r.tokenExpiry = in.readInt32(); break;
					case 4: r.pushUserId = in.readString(); break;
					case 5: r.syncUserId = in.readInt64(); break;
					default: in.skipField(tag);
					}
				}
			});
			return r;
		}

		public String getMobileNumber() {
			return mobileNumber;
		}

		public String getToken() {
			return token;
		}

		public int getTokenExpiry() {
			return tokenExpiry;
		}

		public String getPushUserId() {
			return pushUserId;
		}

		public long getSyncUserId() {
			return syncUserId;
		}
	}
}
