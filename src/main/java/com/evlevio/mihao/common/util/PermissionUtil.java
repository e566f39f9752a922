package com.evlevio.mihao.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.evlevio.mihao.widget.PermissionDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. checkPermissions, requestIfDenied and requestIfNeeded are one check under
 * three names: each asks for the permissions not yet granted and returns true when it did, so
 * the caller waits for onRequestPermissionsResult. The request code is the one paired with the
 * first missing permission.
 */
public class PermissionUtil {

	public static boolean checkPermissions(Context context, String[] permissions, int[] requestCodes) {
		int index = firstDenied(context, permissions);
		if (index < 0) {
			return false;
		}
		ActivityCompat.requestPermissions((Activity) context, denied(context, permissions), requestCodes[index]);
		return true;
	}

	public static boolean checkPermissions(Fragment fragment, String[] permissions, int[] requestCodes) {
		int index = firstDenied(fragment.getActivity(), permissions);
		if (index < 0) {
			return false;
		}
		fragment.requestPermissions(denied(fragment.getActivity(), permissions), requestCodes[index]);
		return true;
	}

	public static boolean requestIfDenied(Context context, String[] permissions, int[] requestCodes) {
		return checkPermissions(context, permissions, requestCodes);
	}

	public static boolean requestIfNeeded(Context context, String[] permissions, int[] requestCodes) {
		return checkPermissions(context, permissions, requestCodes);
	}

	/** A dialog with a sure and a skip button; an empty text hides that button. */
	public static void showPermissionDialog(Context context, String message, String sureText, String skipText,
			DialogCallback sureCallback, DialogCallback skipCallback, PermissionDialog.CancelListener cancelListener) {
		PermissionDialog dialog = new PermissionDialog(context);
		dialog.setContentText(message);
		dialog.setSureText(sureText);
		dialog.setSkipText(skipText);
		dialog.setSureCallback(sureCallback);
		dialog.setSkipCallback(skipCallback);
		dialog.setBackListener(cancelListener);
		dialog.show();
	}

	private static int firstDenied(Context context, String[] permissions) {
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				return i;
			}
		}
		return -1;
	}

	private static String[] denied(Context context, String[] permissions) {
		List<String> result = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				result.add(permission);
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
