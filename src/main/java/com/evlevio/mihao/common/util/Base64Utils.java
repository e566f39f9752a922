package com.evlevio.mihao.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 工具类
 * encode/decode：UTF-8 文本的普通 Base64；
 * encrypt/decrypt：报文加解密（与固定密钥异或后再 Base64），客户端与服务端共用
 */
public class Base64Utils
{
	private static final byte[] KEY = "mihao-api".getBytes(StandardCharsets.UTF_8);

	public static String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	public static String encode(String text)
	{
		return encode(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text)
	{
		return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
	}

	/** 报文加密 */
	public static String encrypt(String text)
	{
		return encode(xor(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** 报文解密 */
	public static String decrypt(String text)
	{
		return new String(xor(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] data)
	{
		for (int i = 0; i < data.length; i++)
		{
			data[i] ^= KEY[i % KEY.length];
		}
		return data;
	}
}
