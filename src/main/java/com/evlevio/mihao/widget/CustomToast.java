/*
 * Builds a toast from a custom layout with the given text. One shared static Toast is reused, so
 * each call swaps in a new view on that same instance.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;

/*
 * 自定义Toast样式;
 */
public class CustomToast extends Toast {

	/**
	 * Created from the first caller's context and kept for every later call.
	 */
	public static Toast toast = null;

	protected CustomToast() {
		super(null);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// Toast.LENGTH_SHORT is 0, which the four-argument overload treats as no gravity, so these
		// toasts are centered.
		return makeText(context, text, Toast.LENGTH_SHORT, duration);
		
	}
	
	public static Toast makeText(Context context, CharSequence text,int gravity, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mytoast = inflater.inflate(R.layout.my_toast_c, null);
		
		TextView content = (TextView) mytoast.findViewById(R.id.tv_content);
		content.setText(text);
		if (toast == null) {
			toast = new Toast(context);
		}
		toast.setView(mytoast);
		// 设置Toast显示的位置;
		if (gravity != 0) {
			toast.setGravity(gravity, 0, 0);
		} else {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		// 设置Toast显示的时间属性;
		toast.setDuration(duration);
		
		return toast;
	}

}
