package com.evlevio.mihao.xiaohao.mihao;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share messages.
 */
public class WxUtil {

	/**
	 * The bitmap as PNG bytes, e.g. for WXMediaMessage.thumbData. With needRecycle the bitmap is
	 * recycled afterwards and must not be used again.
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		return output.toByteArray();
	}
}
