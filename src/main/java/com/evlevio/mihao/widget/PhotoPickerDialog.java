package com.evlevio.mihao.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.io.File;

/**
 * 选择图片来源：拍照（结果请求码 6666，照片存到 SD 卡 localTempImgDir/pickImg.jpg）
 * 或从相册选择（请求码 6667，图片 Uri 在结果 Intent 的 data 中）。结果由宿主 Activity 的 onActivityResult 接收。
 */
public class PhotoPickerDialog extends DialogFragment
{
	private static final int REQUEST_CAMERA = 6666;
	private static final int REQUEST_ALBUM = 6667;
	private static final String[] ITEMS = { "拍照", "从相册选择" };

	public void show(FragmentActivity activity, FragmentManager manager)
	{
		show(manager, "PhotoPickerDialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity()).setItems(ITEMS, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == 0)
				{
					takePhoto();
				}
				else
				{
					pickFromAlbum();
				}
			}
		}).setNegativeButton("取消", null).create();
	}

	private void takePhoto()
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "localTempImgDir");
		dir.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "pickImg.jpg")));
		getActivity().startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickFromAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		getActivity().startActivityForResult(intent, REQUEST_ALBUM);
	}
}
