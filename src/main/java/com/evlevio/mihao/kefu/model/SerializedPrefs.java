package com.evlevio.mihao.kefu.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class SerializedPrefs {
	public static void saveObject(String key, Context context) {

	}

	/**
	 * Reads the string stored under key in dataPerference, decodes its Base64 and
	 * deserializes it. Returns null when decoding or deserializing throws.
	 */
	public static Object loadObject(Context context, String key) {
		SharedPreferences prefs = context
				.getSharedPreferences("dataPerference",
						android.content.Context.MODE_PRIVATE);
		Object object = null;
		byte buffer[] = prefs.getString(key, "").getBytes();
		byte[] decoded = Base64.decodeBase64(buffer);
		ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			try {
				object = ois.readObject();
			} catch (ClassNotFoundException e) {
			}
		} catch (Exception e) {
		}
		return object;

	}

}
