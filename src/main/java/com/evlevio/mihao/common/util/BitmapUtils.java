/*
 * Decodes bitmaps from resources, streams or files and places them in ImageViews, optionally
 * stretched to the view's layout size. decodeBitmap is the shared decoder: decodeResource calls it
 * with ARGB_8888 options, and createOptions builds the options it falls back on. loadImage shows a
 * resource placeholder through setImage, then passes the downloaded bitmap to setImage again.
 * decodeFile stands apart, opening the file itself and decoding from its descriptor.
 */
package com.evlevio.mihao.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Uses 32-bit ARGB_8888 rather than the RGB_565 that decodeBitmap picks for null options, so
     * the resource keeps its alpha channel.
     */
    public static Bitmap decodeResource(final Resources resources, final int resId) {
        return decodeBitmap(resources, resId, null, null, createOptions(Bitmap.Config.ARGB_8888));
    }

    /**
     * Chooses one source in fixed order: a resource when resources is non-null and resId is
     * non-zero, otherwise the stream, otherwise a non-empty path. With none of these it returns
     * null. Any decode exception is logged and also yields null, so callers must check the result.
     */
    public static Bitmap decodeBitmap(final Resources resources, final int resId, final InputStream inputStream, final String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            // Null options fall back to 16-bit RGB_565, which has no alpha channel.
            if (options == null)
                options = createOptions(Bitmap.Config.RGB_565);
            if (resources != null && resId != 0) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, resId, options);
            } else {
                if (inputStream != null)
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                else if (StringUtils.isNotEmpty(path))
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            }
        } catch (Exception e) {
            Logger.e("图片缩放异常--获取Bitmap异常：" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * A null config also becomes RGB_565; only inPreferredConfig is set, and every other option
     * keeps the BitmapFactory default.
     */
    public static BitmapFactory.Options createOptions(Bitmap.Config bitmapConfig) {
        if (bitmapConfig == null)
            bitmapConfig = Bitmap.Config.RGB_565;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        return options;
    }

    /**
     * With a null bitmap it decodes resId first, so either a bitmap or a usable resId must be
     * given; a null imageView makes the whole call do nothing.
     */
    public static void setImage(final Context context, final ImageView imageView,
                                Bitmap bitmap, int resId, boolean isScale) {
        if (imageView != null) {
            if (bitmap == null)
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
            // Scaling stretches each axis independently to the layout params, so lp.width and
            // lp.height must be explicit pixel sizes. Example: a 400x400 bitmap in a 200x100 view
            // gives factors 0.5 and 0.25 and a new 200x100 bitmap, so the aspect ratio is not
            // kept.
            if (isScale) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                float scaleWidth = ((float) lp.width) / bitmap.getWidth();
                float scaleHeight = ((float) lp.height) / bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                        .getHeight(), matrix, true);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows resId at once, then loads url with the image loader (no memory or disk caching, so a
     * file rewritten at the same path is read again) and shows the result through setImage.
     */
    public static void loadImage(final Context context, final ImageView imageView, String url,
                                 final int resId, final boolean isScale) {
        // The placeholder is never scaled, because isScale applies only to the loaded image. No
        // failure callback is overridden, so on a failed load the placeholder stays.
        setImage(context, imageView, null, resId, false);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setImage(context, imageView, loadedImage, resId, isScale);
            }
        });
    }

    /**
     * Returns null when the path is empty, the file is missing, the file cannot be opened or
     * decoding throws. Errors are printed and not rethrown.
     */
    public static Bitmap decodeFile(final String path) {
        Bitmap bitmap = null;
        if (StringUtils.isNotEmpty(path)) {
            final File file = new File(path);
            if (file.exists()) {
                // Sets the purgeable and input-shareable flags and a 32 KB temp buffer for the
                // decode. inJustDecodeBounds false means the full pixels are decoded, not just the
                // size.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[32 * 1024];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes from the descriptor of the already open stream. The finally block closes
                // the stream whether decoding succeeded or threw.
                if (fis != null) {
                    try {
                        bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fis.getFD(),
                                null, options);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
