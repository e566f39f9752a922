/*
 * Saves a downloaded image as a PNG in a cache folder and reports the file path through
 * SaveCallback; when the download fails, it saves a generated letter avatar instead. The
 * constructor picks the folder once: a child of external storage when it is mounted, otherwise the
 * app cache directory. fetchImageToFile starts an AsyncBitmapLoader load, and every listener
 * outcome except the start ends in saveBitmap. saveBitmap writes the file and passes the path, or
 * null, to notifyResult. createPlaceholder draws the avatar from the number held on
 * MyApplication.communicationManager, using a random background color.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.model.LetterAvatarFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class ImageFileStore {
    private File cacheDir;

    public static final String TAG = ImageFileStore.class.getName();

    private Context context;
    private static int colorIndex = 0;
    /**
     * A static initializer, so mobileNumber is read once, when the class loads, not on each use.
     */
    static String[] labels = { "\u9f98", "ctc", "13000000000", MyApplication.communicationManager.mobileNumber, "\u9c7b" };

    public interface SaveCallback {
        public void onComplete(String filePath);
    }

    public ImageFileStore(Context context, String childDirectory) {
        this.context = context;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), childDirectory);
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            // mkdir creates only the last folder level, and its result is not checked.
            cacheDir.mkdir();
        }
    }

    public ImageFileStore(Context context) {
        this(context, "ctclient");
    }

    public void fetchImage(String url, final ImageFileStore.SaveCallback callback) {
        // Every call uses the name "myImage", so each fetch overwrites the previous file in the
        // same folder.
        fetchImageToFile(url, "myImage", callback);
    }

    public void fetchImageToFile(String url, final String fileName, final ImageFileStore.SaveCallback callback) {

        final AsyncBitmapLoader imageLoader = new AsyncBitmapLoader();

        imageLoader.loadImage(url, null, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // 默认占位符
                saveBitmap(createPlaceholder(context), fileName, callback);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A success that delivers no bitmap is treated like a failure and saves a
                // placeholder.
                saveBitmap(
                        loadedImage != null ? loadedImage : createPlaceholder(context),
                        fileName,
                        callback);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // 默认占位符
                saveBitmap(createPlaceholder(context), fileName, callback);
            }
        });
    }

    public void saveBitmap(Bitmap bm, String fileName, final ImageFileStore.SaveCallback callback) {
        FileOutputStream fos = null;
        String filePath = null;
        try {
            // Example: fileName "myImage" in the default "ctclient" folder gives <external
            // storage>/ctclient/myImage.png.
            filePath = cacheDir.getPath() + "/" + fileName + ".png";
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 has no effect; a false return nulls the
            // path, but the stream is still flushed and closed.
            if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos))// 压缩成png，100%显示效果
                filePath = null;
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        } finally {
            // Closes again here so the stream is released when an exception skipped the close in
            // the try block.
            if (fos != null)
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // The callback gets the path, or null when the write failed.
        notifyResult(callback, filePath);
    }

    /**
     * 创建带文字和随机背景色的默认占位图像
     */
    public static Bitmap createPlaceholder(Context context) {
        // Uses mobileNumber and falls back to phoneNumber only when mobileNumber is empty.
        String targetString = TextUtils.isEmpty(MyApplication.communicationManager.mobileNumber) ? MyApplication.communicationManager.phoneNumber
                : MyApplication.communicationManager.mobileNumber;
        colorIndex++;
        // colorIndex moves two places per call, modulo labels.length; with five labels it goes 0,
        // 2, 4, 1.
        colorIndex = (colorIndex + 1) % labels.length;

        String label = "?";
        int endIndex = 1;
        if (!TextUtils.isEmpty(targetString)) {
            // A digits-only string shows its first three digits, for example "5551234" gives
            // "555"; any other string shows its first character.
            if ((TextUtils.isDigitsOnly(targetString))) {
                endIndex = 3;// 展示电话前3位数字
            }
            label = targetString.substring(0, endIndex);
            // Upper-cases only a first character that encodes to one byte in the default charset,
            // so "a" becomes "A" and a multi-byte character stays as it is.
            if (endIndex == 1 && (label.length() == label.getBytes().length))
            // 若是字母，全部变成大写
            {
                label = label.toUpperCase(Locale.US);
            }
        }
        String[] vibrantColors = context.getResources().getStringArray(R.array.theBgColors);
        Random random = new Random();
        // Picks a color uniformly from R.array.theBgColors; each entry must be a format
        // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        int randomColorPos = random.nextInt(vibrantColors.length);
        // 生成背景随机颜色
        String colorStr = vibrantColors[randomColorPos];

        return LetterAvatarFactory.createAvatar(context, label, Color.parseColor(colorStr));
    }

    private void notifyResult(final ImageFileStore.SaveCallback callback, final String filePath) {
        // A null callback just drops the result.
        if (callback != null)
            callback.onComplete(filePath);
    }

}
