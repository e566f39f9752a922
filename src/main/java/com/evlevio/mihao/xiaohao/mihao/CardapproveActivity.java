/*
 * Handles the photo side of an ID-card check. A subclass page sets mPicType and opens a picker.
 * onActivityResult then loads the captured or chosen image, and the camera branch or checkUpload
 * decodes it twice: 800x800 for upload and 170x108 for display. getBitmapByte re-encodes the large
 * copy as Base64 JPEG and upLoadIDCardImg sends it. On success the callback stores the returned
 * picture id and card text in MyApplication.communicationManager and this object's pic-id fields,
 * then pushes the small bitmap into the static views of CardapproveFront, CardapproveBack or
 * CardapproveHand, which work only after that page's onCreate has run.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.IdCardValidator;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.ChargeOrder;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UpLoadIdCardTask;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.zhy.changeskin.SkinManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Base class of the front and back pages, so the inherited onActivityResult and mPicType serve
 * whichever page is in front.
 */
public class CardapproveActivity extends MyFragmentActivity {

    /**
     * 从相机获取图片
     */
    public static final int POP_ADD_PICTURE_FROM_CAMERA = 6666;
    /**
     * 从相册获取图片
     */
    public static final int POP_ADD_PICTURE_FROM_PHOTO = 6667;

    /**
     * 上传图片的目标大小（字节），用于估算压缩质量
     */
    private static final int UPLOAD_MAX_SIZE = 370 * 1024;
    /**
     * The same suffix names the camera temp file and is sent as the file type of every upload.
     */
    public static final String COMM_PARAMS_CAMERE_SUFFIX = ".jpg";

    /**
     * 上传文件类别
     **/
    public ApiConfig.PicType mPicType = ApiConfig.PicType.FRONT;
    /**
     * Its onActivityResult case reads the "type" extra but takes no action on it.
     */
    public static final int SERVICEREQUESTCODE = 1024;
    /**
     * Filled from response.picId by the upload callback for FRONT, BACK and any other type. Each
     * stays null until that upload succeeds, and being instance fields, each page only ever holds
     * its own.
     */
    public String frontIdCardPicId = null;
    public String backIdCardPicId = null;
    public String handIdCardPicId = null;
    private String orderId = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set; the subclasses call super.onCreate before
        // setContentView, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the unregister in onDestroy; the subclasses also register and unregister
        // themselves on top of this.
        SkinManager.getInstance().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks stop here, so every case below sees only RESULT_OK, and the resultCode
        // test inside the service case is therefore always true.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case POP_ADD_PICTURE_FROM_CAMERA:
                // The camera result carries no data; the photo is read from this fixed file on
                // external storage, so the capture must have been saved there.
                final String camerePicPathString =
                        Environment.getExternalStorageDirectory() + "/localTempImgDir/pickImg" + COMM_PARAMS_CAMERE_SUFFIX;
                // Two decodes of one file: the 800x800 copy is compressed and uploaded, and the
                // 170x108 copy becomes the thumbnail shown after a successful upload.
                Bitmap bitmap = convertToBitmap(camerePicPathString, 800, 800);
                Bitmap bitmap2 = convertToBitmap(camerePicPathString, 170, 108);
                if (bitmap == null || bitmap2 == null) {
                    CustomToast.makeText(mContext, "图片不存在，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getBitmapByte(bitmap, bitmap2);
                    return;
                }

            case POP_ADD_PICTURE_FROM_PHOTO:
                // A gallery result with a null Uri is ignored without any message.
                Uri uri = data.getData();
                Logger.debug("devpick1", "uri:" + uri);
                if (uri != null) {
                    checkUpload(uri);
                }
                break;
            case SERVICEREQUESTCODE:
                if (data != null) {
                    if (data.getStringExtra("type") != null && data.getStringExtra("type").equals("service")) {
                        if (resultCode == RESULT_OK) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据指定的图像路径和大小来获取缩放后的图片
     * 先只读取宽度和高度计算采样率，再按采样率解码，最后缩放到指定大小。
     *
     * @param imagePath 图像的路径
     * @param width     指定输出图像的宽度
     * @param height    指定输出图像的高度
     * @return 生成的图片，解码失败时为null
     */
    public Bitmap convertToBitmap(String imagePath, int width, int height) {
        Logger.debug("获取的路径", "" + imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//提高效果
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // pixels.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        float widthScale = 0f;
        float heightScale = 0f;
        // Both scales stay 0 when the image already fits, and BitmapFactory treats an inSampleSize
        // of 0 like 1, i.e. full resolution.
        if (w > width || h > height) {//如果超过指定大小的话就要压缩 
            widthScale = (float) w / width;
            heightScale = (float) h / height;
        }
        options.inJustDecodeBounds = false;//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
        // The cast truncates the larger ratio. A 3200x2400 file for 800x800 gives ratios 4.0 and
        // 3.0, so sample 4 and an 800x600 decode. A 2000x1000 file gives 2.5, truncated to 2, for
        // a 1000x500 decode.
        options.inSampleSize = (int) Math.max(widthScale, heightScale);//利用最大刻度设置压缩
        WeakReference<Bitmap> weak = new WeakReference<>(NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options));
        bitmap = weak.get();
        // A missing or unreadable file makes decodeFile return null, which is passed to callers as
        // null.
        if (bitmap == null) {
            return null;
        }
        // Scales to exactly width x height whatever the source aspect, so the 800x600 decode above
        // ends up 800x800.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    private void checkUpload(Uri uri) {
        // 获取文件路径
        String filePath = getPath(uri, this);

        Logger.debug("路径3", "" + uri);
        Logger.debug("路径4", "" + filePath);

        // 将本地文件转化为Bitmap
        Bitmap bm = null;
        Bitmap bm2 = null;
        if (!TextUtils.isEmpty(filePath)) { // filePath有可能为空，如某些case下使用系统默认的“文件管理器”的情况下
            bm = convertToBitmap(filePath, 800, 800);
            bm2 = convertToBitmap(filePath, 170, 108);

        } else {
            bm = convertToBitmap(uri.toString().replace("file://", ""), 800, 800);
            bm2 = convertToBitmap(uri.toString().replace("file://", ""), 170, 108);
        }

        // Only the upload copy is checked here; bm2 goes on to getBitmapByte as it is.
        if (bm == null) {
            CustomToast.makeText(mContext, "您的机型不支持此方式,请您重试或选择其他方式", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 对筛选的照片进行统一的处理
            getBitmapByte(bm, bm2);
            return;
        }
    }

    /**
     * 由uri 生成路径
     *
     * @param uri     相片路径的URI
     * @return 路径path
     */
    public String getPath(Uri uri, Context context) {
        // Returns "" when the resolver gives no cursor, no row or no path column, and null when
        // the row has no path; the caller treats both as "no path".
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, null);
        String path = "";
        if (cursor != null) {
            try {
                int colum_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && colum_index >= 0) {
                    path = cursor.getString(colum_index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 根据宽/高压缩图片的尺寸
     */
    public static Bitmap decodeSampledBitmapFromResource(String path,
                                                         int reqWidth, int reqHeight) {
        // 第一次采样，解析图片边界参数
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel against ARGB_8888's 4; inPurgeable and inInputShareable
        // only have an effect on older Android versions.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);

        // The first decodeFile only filled outWidth and outHeight; the sample size is derived from
        // them before the real decode.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeFile(path, options);
    }

    /**
     * 根据宽/高获取压缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // The ratio is taken on the shorter side and rounded. 4000x3000 for 800x800 gives
        // round(3000/800) = round(3.75) = 4, and 1000x700 gives round(0.875) = 1. When width
        // equals height the width ratio is used.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    private void getBitmapByte(Bitmap bitmap, Bitmap bitmap2) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This full-quality encode only measures the size that the quality estimate below starts
        // from.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // 根据原图大小估算压缩质量
        int qSize = UPLOAD_MAX_SIZE * 100 / baos.toByteArray().length;
        int quantity = qSize;
        // qSize is the target as a percentage of the full-quality size. 378,880*100 over 307,200
        // bytes gives 123, so quality 98. Over 409,600 bytes it gives 92, kept as 92. Over 512,000
        // bytes it gives 74, so quality 94. The final quality thus always lies between 90 and 100,
        // and the output size is not held to the target.
        if (qSize > 100) {
            quantity = 98;
        } else if (qSize < 90) {
            quantity = 94;
        }
        // The stream is reused for the real encode, so it must be emptied first.
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quantity, baos);

        String bitmapData = Base64Utils.encode(baos.toByteArray());

        // In debug builds the Base64 text is also saved as an HTML page with the image inlined,
        // for viewing on the device.
        if (Logger.isDebug) {
            // 到工作目录查看网页文件
            writeFile(bitmapData);
        }
        baos.reset();

        // The large bitmap is sent as Base64; bitmap2 travels along only to be shown when the
        // upload succeeds.
        upLoadIDCardImg(bitmapData, COMM_PARAMS_CAMERE_SUFFIX, mPicType, bitmap, bitmap2);
    }

    private void writeFile(String data) {
        String html = "<img src=\"data:image/jpg;base64," + data + "\"/>";
        FileOutputStream outStream = null;
        String fileName = System.currentTimeMillis() + ".html";
        // Each call writes one new file under <external storage>/<package name>/camere/, named by
        // the current millisecond time.
        String filePath = getSDCardPath() + File.separator
                + getPackageName() + File.separator + "camere" + File.separator;
        String dirPath = filePath;
        filePath += File.separator + fileName;
        // Creates the directory and an empty file before the stream opens it; FileOutputStream
        // would also create the file itself.
        createFile2SDCard(dirPath, fileName);
        File file = new File(filePath);
        try {
            outStream = new FileOutputStream(file);
            if (!file.exists()) {
                file.createNewFile();
            }
            Logger.debug("devlog", "开始写");
            outStream.write(html.getBytes());
            outStream.flush();
            outStream.close();
            Logger.debug("devlog", "写完了");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("devlog", "异常2");
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Logger.debug("devlog", "异常1");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取SD卡根路径，SD卡未挂载时返回null
     */
    public String getSDCardPath() {
        String sdcardPath = null;
        boolean IssdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (IssdcardExist) {
            sdcardPath = Environment.getExternalStorageDirectory() + "/";
        }
        return sdcardPath;
    }

    /**
     * 在SD卡上创建文件
     */
    private boolean createFile2SDCard(String path, String fileName) {
        boolean flag = false;
        createPath2SDCard(path);
        File file = new File(path + fileName);
        // Returns true whenever the file was absent beforehand, even if createNewFile then threw;
        // returns false when it already existed.
        if (!file.exists() && !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 在SD卡上创建目录
     */
    private void createPath2SDCard(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            // 第一次运行时根目录不存在，需创建根目录
            if (!file.mkdirs()) {
                // The retry uses mkdir, which creates only the last directory, so it can succeed
                // only when the parent already exists.
                System.gc(); // 如果创建失败回收内存后，再次尝试创建目录
                File file2 = new File(dirPath);
                file2.mkdir();
            }
        } else {
            // 文件路径已存在
            if (!file.canWrite()) {
                // An existing but unwritable path is deleted and created again; delete fails on a
                // non-empty directory, and mkdirs then finds it still there and does nothing.
                file.delete();
                File file2 = new File(dirPath);
                file2.mkdirs();
            }
        }
    }

    private boolean isEmpty(EditText et) {
        // trim() makes input of only spaces count as empty.
        String inputContent = et.getText().toString().trim();
        if (null == inputContent || inputContent.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean idcardValidator(String editText) {
        IdCardValidator idCardValidator = IdCardValidator.getInstance();

        boolean isvali = idCardValidator.validate(editText);
        return isvali;
    }

    private void upLoadIDCardImg(final String pictureArray, final String suffix, final ApiConfig.PicType picType, Bitmap bitmap, final Bitmap bitmap2) {
        // The photo belongs to the order in ChargeOrder.lastAccount. Its id goes where the hand-held
        // step reads it: orderNo (front), orderStatus (back), orderTime (hand-held); what is read
        // from the front goes where the order reads it: payAmount (name), payResult (ID number),
        // payTip (address).
        UpLoadIdCardTask task = new UpLoadIdCardTask(this);
        task.setOrderId(ChargeOrder.lastAccount);
        task.setFileType(suffix);
        task.setPicData(pictureArray);
        task.setPicType(picType);
        task.setShowProgress(true);
        task.setProgressMessage("上传中,请稍候...");
        // The callback uses the picType captured when the upload started, so a later change to
        // mPicType does not reroute this result.
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                UpLoadIdCardResponse response = (UpLoadIdCardResponse) result;
                if (picType == ApiConfig.PicType.FRONT) {
                    // Chained assignment: the same picId goes into the local field and the shared
                    // manager.
                    frontIdCardPicId = MyApplication.communicationManager.orderNo = response.picId;
                    MyApplication.communicationManager.payAmount = response.real_name;
                    MyApplication.communicationManager.payResult = response.id_code;
                    MyApplication.communicationManager.payTip = response.addr;
                    // Static call into the front page, whose views are static fields set in its
                    // onCreate, so that page must have been created first.
                    CardapproveFront.setFrontImg(bitmap2);
                    CardapproveFront.setMessage(response.real_name, response.id_code, response.addr);
                } else if (picType == ApiConfig.PicType.BACK) {
                    backIdCardPicId = MyApplication.communicationManager.orderStatus = response.picId;
                    CardapproveBack.setBackImg(bitmap2);
                    CardapproveBack.setMessage(response.issue_authority, response.valid_period);
                } else {
                    handIdCardPicId = MyApplication.communicationManager.orderTime = response.picId;
                    CardapproveHand.setHandImg(bitmap2);
                }
            }

            @Override
            public void onFail(Object result) {
                // Shows the server's description when the failure result is a response, otherwise
                // a fixed "upload failed" text.
                showToast(result instanceof UpLoadIdCardResponse ? ((UpLoadIdCardResponse) result).getResultDesc() : "上传失败");
            }
        });
        task.execute();
    }

    /**
     * 设置图片尺寸
     *
     * @param pBitmap bitmap
     * @param dpW     宽
     * @param dpH     高
     * @return newBitmap
     */
    public Bitmap setImgWH(Bitmap pBitmap, int dpW, int dpH) {

        int w = pBitmap.getWidth();
        int h = pBitmap.getHeight();

        int pxW = dip2px(CardapproveActivity.this, dpW);
        int pxH = dip2px(CardapproveActivity.this, dpH);

        Matrix m = new Matrix();
        // Scale per axis is target px over current px: a 340x216 px target (170x108 dp at density
        // 2.0) from a 680x432 bitmap gives 0.5 on both axes.
        m.postScale((float) pxW / w, (float) pxH / h);
        Bitmap newBitmap = Bitmap.createBitmap(pBitmap, 0, 0, w, h, m, true);
        return newBitmap;
    }

    /**
     * 单位转换
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 101 dp at density 1.5 is 151.5, plus 0.5
        // gives 152.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 字节转图片
     *
     * @param in byte数组
     * @return bitmap
     */
    public static Bitmap byteToBitmap(byte[] in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 4 decodes a quarter of the width and height, one sixteenth of the pixels.
        options.inSampleSize = 4;

        // 字节换成bitmap
        InputStream isBm = new ByteArrayInputStream(in);

        SoftReference<Bitmap> soft = new SoftReference<Bitmap>(NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, options));
        Bitmap bm = soft.get();
        if (isBm != null) {
            try {
                isBm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bm;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }


}
