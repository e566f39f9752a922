/*
 * Carries one payment channel's descriptive strings as public fields, a selection flag, and a
 * bitmap field for its bank icon. getIcon either shows the held bitmap at once or starts an
 * asynchronous load of BankIcon. The load's completion callback scales the result by screen
 * density through setImg and scale, sets it on the view, then notifies an optional OnTaskFinished.
 * The icon field is transient, so serialization keeps only the strings and the flag.
 */
package com.evlevio.mihao.communication.response.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.Logger;

import java.io.Serializable;

public class Payment2Info implements Serializable {
	public String BankCode;
	public String BankName;
	public String BankIcon;
	public String LinkType;
	public String LinkUrl;
	public String ChannelType;
	public String ShowSort;
	public String Default;
	public String Description;
	public boolean isSelected;
	private transient Bitmap IconImg;

	@Override
	public String toString() {
		return "Payment2Info [BankCode=" + BankCode + ", BankName="
				+ BankName + ", BankIcon=" + BankIcon + ", LinkType="
				+ LinkType + ", LinkUrl=" + LinkUrl + ", ChannelType="
				+ ChannelType + ", ShowSort=" + ShowSort + ", Default="
				+ Default + ", Description=" + Description + ", IconImg="
				+ IconImg + ", isSelected=" + isSelected + "]";
	}

	/**
	 * The return reads the field after any load has only been started, so it does not hold the
	 * bitmap that load delivers. The callback later uses mImg and context, so both must stay valid
	 * until loading finishes.
	 */
	public Bitmap getIcon(final ImageView mImg, final Context context, final OnTaskFinished mOnTaskFinished) {
		if (IconImg == null) {
			AsyncBitmapLoader mTaskLoadBitmap = new AsyncBitmapLoader();
			DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions().build();
			mTaskLoadBitmap.loadImage(BankIcon, mImg,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							mImg.setImageBitmap(setImg(context, bitmap));
							// The listener is optional; a null one just skips the notification
							// after the image is set.
							if (mOnTaskFinished != null) {
								mOnTaskFinished.onSucc();
							}
						}
					});
		} else {
			mImg.setImageBitmap(IconImg);
		}
		return IconImg;
	}

	public interface OnTaskFinished{
		void onSucc();
	}

	private Bitmap setImg(Context context, Bitmap bmp) {
		Bitmap bmp3 = null;
		if (bmp != null) {
			// context must be an Activity, because the window-manager lookup below casts it and
			// throws ClassCastException for any other Context.
			DisplayMetrics metric = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metric);
            float den = metric.density;
            Logger.debug("scale", "den = " + den);
			// The factor is density divided by 2. For example, density 3.0 gives 1.5, so a 100x40
			// icon becomes 150x60, and density 2.0 leaves the size unchanged.
			bmp3 = scale(bmp, den / 2f);
		} else {
			bmp3 = bmp;
		}
		return bmp3;
	}

	private Bitmap scale(Bitmap bmp, float scale) {
		Logger.debug("scale", "scale = " + scale);
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Logger.debug("scale", "old:: bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
		Logger.debug("scale", "new:: bmpWidth = " + scale + ", bmpHeight = " + scale);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
				matrix, true);
		Logger.debug("scale", "newreal:: bmpWidth = " + newbmp.getWidth() + ", bmpHeight = " + newbmp.getHeight());
		return newbmp;
	}
}
