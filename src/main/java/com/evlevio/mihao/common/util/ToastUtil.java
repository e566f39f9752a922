package com.evlevio.mihao.common.util;

import android.content.Context;
import android.widget.Toast;

import com.evlevio.mihao.communication.response.Response;

/**
 * Short and long toasts; showResult shows a reply's result text.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A reply object shows its result text, anything else its string form. */
	public static void show(Context context, Object message) {
		if (message instanceof Response) {
			showResult(context, message);
		} else {
			show(context, String.valueOf(message));
		}
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** Shows the result text of a Response; anything else is ignored. */
	public static void showResult(Context context, Object response) {
		if (response instanceof Response && !StringUtils.isEmpty(((Response) response).getResultDesc())) {
			show(context, ((Response) response).getResultDesc());
		}
	}
}
