/*
 * Lets the user replace their profile picture with a camera shot or a gallery image. The image
 * goes through the system crop screen at a 1:1 ratio, is scaled to the width and height passed in
 * the launching intent, and is then compressed to JPEG, Base64-encoded and uploaded. Each external
 * step starts with startActivityForResult and resumes in onActivityResult by request code: capture
 * and pick both lead to crop, and crop leads to decode, scale and upload. The fields imageUri,
 * cropUri and the two file names carry state across those round trips, so each must be set before
 * its activity is launched.
 */
package com.evlevio.mihao.myinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.uri.path.util.UriPathUtils;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.communication.response.UpLoadHeadImgResponse;
import com.evlevio.mihao.communication.task.CustIdInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UpLoadHeadImgTask;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人设置修改头像页面类
 *
 */
public class SelectMyIconTypeActivity extends MyFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; CAMERA_PERMISSION is instead matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUESTCODE_PICK = 1002;
    private static final int REQUESTCODE_CAPTURE = 1000;
    private static final int REQUESTCODE_CUTTING = 1001;
    private static final int CAMERA_PERMISSION = 54;
    private static final String IMAGE_TYPE = ".jpg";
    private Button cameraButton;
    private Button localAlbumButton;
    private Button cancelButton;

    /**
     * Timestamp-based names such as "1234.jpg", assigned just before the camera or crop screen is
     * launched and read again when it returns.
     */
    private String cameraFileName;
    private String cropFileName;
    private String cameraDir;
    private String cropDir;
    /**
     * Where the camera writes its photo; kept in a field so the permission callback can start the
     * capture with the same target.
     */
    private Uri imageUri;
    private Uri cropUri;

    /**
     * Target size for scaleBitmap, read from the launching intent; each stays 0 when its extra is
     * absent.
     */
    private int imageHeight;
    private int imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_my_icon_type);

        initViews();
        initPaths();
        setListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cameraButton = (Button) findViewById(R.id.btn_camera);
        localAlbumButton = (Button) findViewById(R.id.btn_local_album);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * 数据初始化
     */
    private void initPaths() {
        readIntentExtras();
        // Both directories end with a separator, so later code can append a file name directly, as
        // handleCameraResult does with cameraDir + cameraFileName.
        cameraDir = getExternalStoragePath() + File.separator + getPackageName()
                + File.separator + "camere" + File.separator;
        cropDir = getExternalStoragePath() + File.separator + getPackageName()
                + File.separator + "crop" + File.separator;
    }

    /**
     * 设置各控件的点击监听事件
     */
    private void setListeners() {
        cameraButton.setOnClickListener(this);
        localAlbumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 读取前一窗体传入的图片宽高
     */
    private void readIntentExtras() {
        // getExtras() returns null when the intent carries no extras, hence the guard.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("imageHeight")) {
                imageHeight = extras.getInt("imageHeight");
            }
            if (extras.containsKey("imageWidth")) {
                imageWidth = extras.getInt("imageWidth");
            }
        }
    }

    /**
     * 控件的点击事件
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the dispatch so the tracing engine records each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_camera:
                onCameraClick();
                break;
            case R.id.btn_local_album:
                onAlbumClick();
                break;
            case R.id.btn_cancel:
                onCancelClick();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 拍照按钮
     */
    private void onCameraClick() {
        takePhoto();
    }

    /**
     * 本地相册
     */
    private void onAlbumClick() {
        pickFromAlbum();
    }

    /**
     * 取消按钮
     */
    private void onCancelClick() {
        finish();
    }

    /**
     * 打开相机
     */
    private void takePhoto() {
        // The file URI is built before the permission check because onRequestPermissionsResult
        // reuses imageUri once the grant arrives.
        cameraFileName = System.currentTimeMillis() + IMAGE_TYPE;
        createDirectory(cameraDir);
        imageUri = Uri.fromFile(new File(cameraDir, cameraFileName));

        String[] permissions = new String[] { Manifest.permission.CAMERA };
        int[] resIds = new int[] { CAMERA_PERMISSION };
        // A true result means a request is pending, so capture is deferred to
        // onRequestPermissionsResult instead of starting here.
        if (PermissionUtil.requestIfNeeded(context, permissions, resIds)) { // 需要申请权限
            return;
        }
        startCameraCapture(imageUri);
    }

    /**
     * 进入相册
     */
    private void pickFromAlbum() {
        // The chosen image comes back under REQUESTCODE_PICK and is handled by handleAlbumResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    /**
     * 判断sdcard是否存在 若存在，获取sdcard路径，不存在，返回null
     *
     * @return sdcard路径
     */
    public String getExternalStoragePath() {
        // 判断sdcard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        // The returned path ends with "/", so callers append names without adding a separator.
        if (sdcardExist) {
            return (Environment.getExternalStorageDirectory() + "/");
        } else {
            return null;
        }
    }

    /**
     * 生成新的文件夹
     * @param path 文件夹地址
     */
    private void createDirectory(String path) {
        File file = new File(path);
        // A missing directory is created with mkdirs, with one fallback mkdir after System.gc() if
        // that fails; an existing unwritable directory is deleted and recreated.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                System.gc();
                File file2 = new File(path);
                file2.mkdir();
            }
        } else {
            if (!file.canWrite()) {
                file.delete();
                File file2 = new File(path);
                file2.mkdirs();
            }
        }
    }

    /**
     * 进入照相界面
     * @param uri 将照相的图片生存到相应的地方
     */
    private void startCameraCapture(Uri uri) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to uri, so handleCameraResult
        // checks that file instead of reading the returned Intent.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentFromCapture, REQUESTCODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing uses requestCode only; each handler decides from its own inputs (file existence,
        // cropUri, the Intent) whether there is anything to process.
        switch (requestCode) {
            case REQUESTCODE_CAPTURE: {
                handleCameraResult();
            }
            break;
            case REQUESTCODE_CUTTING: {
                handleCropResult(data);
            }
            break;
            case REQUESTCODE_PICK: {
                handleAlbumResult(data);
            }
            break;
            default:
                break;
        }

    }

    /**
     * 拍照返回后的事件
     */
    private void handleCameraResult() {
        File picFile = new File(cameraDir + cameraFileName);
        // When the capture is cancelled, no file exists at this path and the crop step is skipped.
        if (picFile.exists()) {
            cropImage(imageUri);
        }
    }

    /**
     * 裁剪图片事件处理
     * @param data 裁剪后的Intent属性
     */
    private void handleCropResult(Intent data) {
        // cropUri is set only in createCropOutputUri when a crop is launched, so null here means
        // no crop was started.
        if (cropUri == null) {
            return;
        }
        // If the crop was cancelled and no file was written, decodeUri returns null, scaleBitmap
        // passes the null through, and nothing is stored or uploaded.
        Bitmap bitmap = decodeUri(cropUri);
        bitmap = scaleBitmap(bitmap);
        if (bitmap != null) {
            // The bitmap goes into the application-wide communicationManager before the upload so
            // that it is held there regardless of the upload outcome.
            MyApplication.communicationManager.headImage = bitmap;
            Logger.log("头像上传", MyApplication.communicationManager.headImage + "");
            uploadBitmap(bitmap);
        }
    }

    /**
     * 点击本地相册后的事件
     * @param data 相册跳转后的Intent
     */
    private void handleAlbumResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        // The content URI from the picker is converted to a file path and then to a file URI
        // before being passed to the crop screen.
        String path = UriPathUtils.getPath(this, uri);
        File file = new File(path);
        Uri pickUri = Uri.fromFile(file);
        cropImage(pickUri);
    }

    /**
     * 切割图片
     * @param uri 对照片进行切割所用的Uri
     */
    private void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        // 申明intent
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect gives a square crop, and return-data false makes the crop screen write to
        // the EXTRA_OUTPUT file instead of returning the bitmap in the Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // createCropOutputUri also stores cropUri, which handleCropResult reads when the crop
        // returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 生成裁剪图片时所使用图片的存储地址
     * @return 裁剪图片时所使用图片的存储地址
     */
    private Uri createCropOutputUri() {
        // A fresh timestamp name is used for each crop, so files from earlier crops are not
        // overwritten.
        cropFileName = System.currentTimeMillis() + IMAGE_TYPE;
        createDirectory(cropDir);
        cropUri = Uri.fromFile(new File(cropDir + cropFileName));
        return cropUri;
    }

    /**
     * 根据地址生成图片bitmap对象
     * @param uri  用于生成Bitmap的Uri
     * @return 图片bitmap对象
     */
    private Bitmap decodeUri(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            // Any exception while opening or decoding is caught, leaving bitmap null for the
            // caller.
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);// 得到bitmap图片
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 根据传入的宽高缩放图片
     * @param bitmap 裁剪图片后的bitmap对象
     * @return 缩放后的bitmap对象
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (bitmap == null) {
            return null;
        }
        // Width and height are scaled independently, so a non-square target stretches the square
        // crop. For example, a 600x600 crop with imageWidth 200 and imageHeight 100 gives factors
        // 0.333 and 0.167 and a 200x100 result.
        float scaleWidth = ((float) imageWidth) / bitmap.getWidth();// 得到合适的比例
        float scaleHeight = ((float) imageHeight) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 根据比例进行缩放
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return newBitmap;

    }

    /**
     * 上传图片
     * @param bitmap 上传的图片对应的bitmap对象
     */
    private void uploadBitmap(Bitmap bitmap) {
        if(bitmap!=null){
            // Compression starts at full quality and is lowered only if the encoded text is too
            // large.
            compressAndUpload(bitmap, 100);
        }
    }

    /**
     * 压缩Bitmap后进行上传
     * @param bitmap 需要进行压缩上传的Bitmap
     * @param quality 图片压缩比率，值域[0, 100]
     */
    private void compressAndUpload(Bitmap bitmap, int quality) {
        if (quality < 0 || quality > 100) {
            // Out-of-range quality values are replaced with 70 before compressing.
            quality = 70;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 压缩比例为quality
        byte[] array = baos.toByteArray();
        // The size limit is checked against the Base64 text, not the raw JPEG bytes.
        String s = Base64Utils.encode(array);
        // Each pass lowers quality by one until the Base64 text is at most 51200 characters or
        // quality reaches 0, e.g. 100, 99, 98. Values outside [0, 100] are reset to 70 first.
        if (s.length() > 50 * 1024 && quality > 0) {
            compressAndUpload(bitmap, quality - 1);
        } else {
            uploadImage(s, IMAGE_TYPE);
        }
    }

    /**
     * 上传图片
     * @param images 图片
     * @param suffix 图片后缀类型
     */
    private void uploadImage(String images, String suffix) {
        final UpLoadHeadImgTask task = new UpLoadHeadImgTask(context);
        // The task shows a loading indicator while it runs; its callback reports the outcome with
        // a toast.
        task.setShowLoading(true);
        task.setImage(images);
        task.setSuffix(suffix);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object resultObj) {
                UpLoadHeadImgResponse resp = (UpLoadHeadImgResponse) resultObj;
                CustomToast.makeText(SelectMyIconTypeActivity.this.context, resp.getResultDesc(),Toast.LENGTH_SHORT).show();
                // The screen is left only on success; on failure it stays open so the user can try
                // again.
                exitWithResult();
            }

            @Override
            public void onFail(Object errorResultObj) {
                // A null error object is shown as a missing network connection; otherwise the
                // server's result description is shown.
                if (errorResultObj == null) {
                    CustomToast.makeText(SelectMyIconTypeActivity.this.context, SelectMyIconTypeActivity.this.context.getResources().getString(R.string.network_no_connect),Toast.LENGTH_SHORT).show();
                }else{
                    UpLoadHeadImgResponse resp = (UpLoadHeadImgResponse) errorResultObj;
                    CustomToast.makeText(SelectMyIconTypeActivity.this.context, resp.getResultDesc(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * 图片上传成功后刷新用户信息并返回前一界面
     */
    private void exitWithResult() {
        // The customer info refresh is started and the cached custInfo is cleared before
        // returning; result code 123 tells the calling screen that the picture changed.
        CustIdInfoTask task = new CustIdInfoTask(context);
        task.execute();
        MyApplication.communicationManager.custInfo = null;
        setResult(123, new Intent());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array leaves no decision to read, so the user is asked to check
        // permissions.
        if (grantResults.length < 1) {
            CustomToast.makeText(context, "请检查权限后再试",Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case CAMERA_PERMISSION:
                // On a grant, capture starts with the imageUri prepared in takePhoto before the
                // request was made.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraCapture(imageUri);
                } else  {
                    CustomToast.makeText(context, "请在权限设置中手动开启相机权限后再试",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }





}
