/*
 * Describes one payment channel through private string fields with accessors, plus a selection
 * flag and a bitmap field. getIcon either sets the held bitmap on an ImageView or asks
 * AsyncBitmapLoader to fetch BankIcon. When that load completes, the callback passes the bitmap
 * through setImg, which reads the display density, and scale, which resizes it, before setting it
 * on the view and calling the optional OnTaskFinished. Unlike Payment2Info, this class is not
 * Serializable. toString lists only the six strings, leaving out the flag and the bitmap.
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

public class PaymentInfo {

	private String BankCode;
	private String BankName;
	private String BankIcon;
	private String LinkType;
	private String LinkUrl;
	private String ChannelType;
	/**
	 * Starts false and changes only through setSelected.
	 */
	private boolean isSelected;
	private Bitmap IconImg;

	public void setBankCode(String value) {
		this.BankCode = value;
	}

	public void setBankName(String value) {
		this.BankName = value;
	}

	public void setBankIcon(String value) {
		this.BankIcon = value;
	}

	public void setLinkType(String value) {
		this.LinkType = value;
	}

	public void setLinkUrl(String value) {
		this.LinkUrl = value;
	}

	public void setChannelType(String value) {
		this.ChannelType = value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean select) {
		this.isSelected = select;
	}

	public String getBankCode() {
		return BankCode;
	}

	public String getBankName() {
		return BankName;
	}

	public String getBankIcon() {
		return BankIcon;
	}

	public String getLinkType() {
		return LinkType;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public String getChannelType() {
		return ChannelType;
	}

	/**
	 * Returns the field as read when the call is made; a started load finishes later on its
	 * callback, so its bitmap is not what this returns.
	 */
	public Bitmap getIcon(final ImageView mImg, final Context context, final OnTaskFinished mOnTaskFinished) {
		if (IconImg == null) {
			AsyncBitmapLoader mTaskLoadBitmap = new AsyncBitmapLoader();
			DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions().build();
			// Options come from the loader's default builder. The listener overrides only
			// completion, so a failed or cancelled load leaves the view as the loader left it and
			// never calls mOnTaskFinished.
			mTaskLoadBitmap.loadImage(BankIcon, mImg,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// The scaled bitmap is set on the view here, inside the callback. A
							// null delivered bitmap skips scaling and reaches the view as null.
							mImg.setImageBitmap(setImg(context, bitmap));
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

	@Override
	public String toString() {
		return "BankCode = " + BankCode + ", BankName = " + BankName + ", BankIcon = " + BankIcon + ", LinkType = " + LinkType + ", LinkUrl = " + LinkUrl + ", ChannelType = " + ChannelType;
	}

	/**
	 * 按屏幕密度缩放Bitmap
	 */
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
			// The factor is density / 2. For example, density 1.5 gives 0.75, so a 200x80 bitmap
			// comes out about 150x60, and density 2.0 keeps the original size.
			bmp3 = scale(bmp, den / 2f);
		} else {
			bmp3 = bmp;
		}
		return bmp3;
	}

	/**
	 * 缩放Bitmap
	 */
	private Bitmap scale(Bitmap bmp, float scale) {
		Logger.debug("scale", "scale = " + scale);
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Logger.debug("scale", "old:: bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
		Logger.debug("scale", "new:: bmpWidth = " + scale + ", bmpHeight = " + scale);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The source region is the whole bitmap, so only the matrix changes the size. The final
		// true asks for filtered resampling, which smooths the scaled pixels.
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
				matrix, true);
		Logger.debug("scale", "newreal:: bmpWidth = " + newbmp.getWidth() + ", bmpHeight = " + newbmp.getHeight());
		return newbmp;
	}
}
