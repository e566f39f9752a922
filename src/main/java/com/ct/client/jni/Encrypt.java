package com.ct.client.jni;

import android.content.Context;

public class Encrypt
{
	/**
	 * Loading this class loads the native library, and initialisation fails if that library is
	 * absent.
	 */
	static
	{

		// 加载 libCtclientJni.so
		System.loadLibrary("CtclientJni");
	}

	private static String key = null;

	// -------------------------jni 接口----------------------

	/** 以签名获取加密密钥 ***/
	public static native String getKeyBySign(Context context);

	/** 获取加密密钥 ***/
	public static native String getKey(char[] imsi, int length);


	// --------------sdk 接口--------------

	/**
	 * 获取加密密钥，首次调用后缓存
	 * 
	 * @param context
	 * @return key
	 */
	public static String getCachedKey(Context context)
	{
		// A null key is never cached, so the native lookup runs again next time.
		if (null == key)
		{
			key = getKeyBySign(context);
		}
		return key;
	}
}
