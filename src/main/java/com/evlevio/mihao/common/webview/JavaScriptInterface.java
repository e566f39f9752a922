package com.evlevio.mihao.common.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.sync.AddressBookUploadTask2;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.AppShare;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.AddressBookUpLoadResponse;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.onekeyshare.ShareListener;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.PhotoPickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;

public class JavaScriptInterface implements ActivityCompat.OnRequestPermissionsResultCallback {

	public interface JsCallback {
        public void onCalled();
        public void onCalledWithArgs(String imgUrl,String shareText,String shareTitle,String shareUrl,String shareContentUrl);
	}
	
	static class JsOutput {
		public String pendingUrl = null;
	}

    private JsCallback mOnJsCalled = null;
	public void setOnJsCalled(JsCallback callback) {
        mOnJsCalled = callback;
    }

	private static final int UPLOAD_MAX_SIZE = 1024 * 100;
    private static final String URL_COMMON= "http://downloads.example/xiazai";
    private static final String URL_TENCENT = "http://t.cn/RPaOIqa";

	private Context context;
	private FragmentActivity mContext;
	private WebView mWebView;
    private Integer quality;
	private SyncManager mManager;
	private JsOutput mOutput;

    public JavaScriptInterface(FragmentActivity context, WebView webView, JsOutput jsOutput) {
    	mContext = context;
    	mOutput = jsOutput;
    	mManager = new SyncManager(context);
    	mWebView = webView;
    }
    
	/**
	 * Js调用本地详情页
	 * @param returnUrl 返回本页面时重新加载的地址
	 */
	@JavascriptInterface
	public void goLink(String type,String url,String returnUrl) {
		mOutput.pendingUrl = returnUrl;
    	CommonLinkItem item = new CommonLinkItem();
    	item.title = "详情";
    	item.linkType = type;
    	item.link = url;
		item.goTarget(mContext);
	}
	
	/**  
     * 关闭webview
     */  
	@JavascriptInterface
	public void closeWebView(){
		mContext.finish() ;
    }  
	/**  
     * 拨打电话
     */  
	@JavascriptInterface
	public void makecall(String strTel){
		Uri uri = Uri.parse("tel:" + strTel);    
		Intent it = new Intent(Intent.ACTION_DIAL, uri); 
		mContext.startActivity(it);
    }
	
	/**
	 * 发短信
	 */
	@JavascriptInterface
	public void sendSms(String strTel, String body){
		Uri uri = Uri.parse("smsto:" + strTel);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", body);
		mContext.startActivity(it);
    }
    
    /**
     * 上传通讯录
     */
	@JavascriptInterface
    public void uploadContact() {

		if(MyApplication.userInfo.isLoggedIn()) {
			// 未授权时发起权限申请，结果在onRequestPermissionsResult中处理
			if(!PermissionUtil.requestIfDenied(mContext, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{55})){
				uploadAllAddressBook();
			}
		}else{
			Intent intent = mContext.getIntent();
			intent.setClass(mContext, SwitchUserActivity.class);
			intent.putExtra("activity", mContext.getClass());
			mContext.startActivity(intent);
		}
    }

	/**
	 * 弹出窗口选择本地图片
	 */
	@JavascriptInterface
	public void getPic() {
		mContext.setTheme(R.style.ActionSheetStyleIOS7);
        PhotoPickerDialog picker = new PhotoPickerDialog();
        picker.show(mContext, mContext.getSupportFragmentManager());
	}

    /**
     * 弹出窗口选择本地图片,压缩质量参数由前端指定
     */
    @JavascriptInterface
    public void getPic(Integer quality) {
        this.quality = quality;
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        PhotoPickerDialog picker = new PhotoPickerDialog();
        picker.show(mContext,mContext.getSupportFragmentManager());
    }

	/**
	 * 选择本地图片回调
	 */
	public void setPicFromCommWebkit(Uri uri) {
        String sUri = getPicFromUri(uri,quality);
		mWebView.loadUrl("javascript:uploadPic ('" + sUri  + "')");
	}

    /**
     * 对选取照片进行压缩
     * @param uri
     * @param quality 压缩质量
     */
    public String getPicFromUri(Uri uri, Integer quality){
        String picPath = getPath(uri);
        if(!picPath.equals("")){
            Bitmap bitmap = decodeSampledBitmapFromResource(picPath, 800, 800);
            if(bitmap != null){
                //此处对图片质量进行压缩，并转化成Base64 String
                return getBitmapByte(bitmap,quality);
            }else {
                CustomToast.makeText(mContext,"图片不存在，请重新选择",Toast.LENGTH_SHORT).show();
                return "";
            }
        }else{
            CustomToast.makeText(mContext,"图片不支持，请重新选择",Toast.LENGTH_SHORT).show();
            return "";
        }
    }
    public String getPath(Uri uri){
        String path = "";
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
        if(cursor != null){
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null) {
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
	//重新计算图片BitmpaOptions
	public static  Bitmap decodeSampledBitmapFromResource(String res,int reqWidth, int reqHeight) {
	     // First decode with inJustDecodeBounds=true to check dimensions
	     final BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inPreferredConfig = Bitmap.Config.RGB_565;// 默认使用的像素
	     options.inPurgeable = true; //请允许系统回收bitmap
		 options.inInputShareable = true;
	     options.inJustDecodeBounds = true;
	     NBSBitmapFactoryInstrumentation.decodeFile(res, options);
	     // Calculate inSampleSize
	     options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	     // Decode bitmap with inSampleSize set
	     options.inJustDecodeBounds = false;
	     return NBSBitmapFactoryInstrumentation.decodeFile(res, options);
	 }
	//BitmapFactory.Options类里面的inSampleSize.
	public static int calculateInSampleSize(BitmapFactory.Options options,int needWidth, int needHeight) {
	    int height = options.outHeight;
		int width = options.outWidth;
	    int inSampleSize = 1;
	    if (height > needHeight || width > needWidth) {
	      if (width > height) {
	    	  inSampleSize = Math.round((float) height / (float) needHeight);
	      } else {
	    	  inSampleSize = Math.round((float) width / (float) needWidth);
	      }
	    }
	    return inSampleSize;
	}

    //根据原图大小或前端指定的参数确定压缩质量
	private String getBitmapByte(Bitmap bitmap,Integer quality){
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if(quality == null){
            int optionQuality = 10 * 1024 * 1000 / out.toByteArray().length;
            int realQuality = optionQuality > 100? 100 : optionQuality;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG,realQuality,out);
        }else if(quality <= 100 && quality > 0){
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG,quality,out);
        }
		return Base64Utils.encode(out.toByteArray()); 
	}
	
	/** 
	 * js 调用此方法将上传本地通讯录  
	 */
	private void uploadAllAddressBook() {

		AddressBookUploadTask2 task = new AddressBookUploadTask2(mContext);
		task.setCallback(createOnTaskFinished());
		task.setShowProgress(true);
		task.send();
	}
	
	/**
	 * 同步通讯录后回调
	 * @return
	 */
	private ResultCallback createOnTaskFinished() {
		return new ResultCallback() {
			
			@Override
			public void onSucc(Object responseResult) {
				AddressBookUpLoadResponse response  = (AddressBookUpLoadResponse)responseResult;
                if (response != null) {
                	if (TextUtils.equals(response.getResultCode(), "3")) {
						mWebView.loadUrl("javascript:uploadContactCB('3','手机无联系人')");
                	} else {
						mWebView.loadUrl("javascript:uploadContactCB('1','上传成功')");
                	}
                } else{
                	//通知前端上传失败
					mWebView.loadUrl("javascript:uploadContactCB('0','上传失败')");
                }
			}
			
			@Override
			public void onFail(Object result) {

				mWebView.loadUrl("javascript:uploadContactCB('0','上传失败')");
			}
		};
	}
	
	@JavascriptInterface
	public void share(String shareText, String shareTitle, String imgUrl, String shareUrl) {
        if (mOnJsCalled != null) {
            mOnJsCalled.onCalled();
        }
        //替换分享链接中的占位参数
		shareUrl = StringUtils.replacePlaceholder(shareUrl,"$phonenumber$",MyApplication.userInfo.phoneNumber,"cust");
		shareUrl = StringUtils.replacePlaceholder(shareUrl,"$ctchannel$", ChannelUtils.getChannel(mContext), "channel0");
		final AppShare shareConfig = new AppShare(mContext);
		if (!StringUtils.isEmpty(shareText)) {
			shareConfig.text = shareText;
		}
		if (!StringUtils.isEmpty(shareTitle)) {
			shareConfig.title = shareTitle;
		}
		if (!StringUtils.isEmpty(imgUrl)) {
			shareConfig.image = imgUrl;
			shareConfig.isImageUrl = true;
		} else {
			shareConfig.isImageUrl = false;
			shareConfig.setCustomIcon(true);
		}
		if (!StringUtils.isEmpty(shareUrl)) {
			shareConfig.titleUrl = shareUrl;
			shareConfig.url = shareUrl;
			shareConfig.siteUrl = shareUrl;
		}
		shareConfig.setOneKeyShareConfig(new ShareListener(){

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String shareUrl = paramsToShare.getUrl();
				shareUrl = StringUtils.replacePlaceholder(shareUrl,"$sharetype$",platform.getName(),"unknown");
				paramsToShare.setTitleUrl(shareUrl);
				paramsToShare.setUrl(shareUrl);
				paramsToShare.setSiteUrl(shareUrl);
				String shareText = shareConfig.title  + " " + shareUrl;
				if ("QQ".equals(platform.getName())){
					if(shareConfig.url.equals(URL_COMMON)){
                        //使用统一地址
                        paramsToShare.setTitleUrl(URL_TENCENT);
                        paramsToShare.setUrl(URL_TENCENT);
                        paramsToShare.setSiteUrl(URL_TENCENT);
                    }
				} else if ("QZone".equals(platform.getName())){
					if(shareConfig.isImageUrl){
						paramsToShare.setImageUrl(shareConfig.image);
					} else {
						paramsToShare.setImagePath(shareConfig.image);
					}
                    if(shareConfig.url.equals(URL_COMMON)){
                        //使用统一地址
                        paramsToShare.setTitleUrl(URL_TENCENT);
                        paramsToShare.setUrl(URL_TENCENT);
                        paramsToShare.setSiteUrl(URL_TENCENT);
                    }
				} else if ("Wechat".equals(platform.getName())){
					if(shareConfig.url.equals(URL_COMMON)){
                        //使用统一地址
                        paramsToShare.setUrl(URL_TENCENT);
                    }
				} else if ("WechatMoments".equals(platform.getName())){
					if(shareConfig.url.equals(URL_COMMON)){
                        //使用统一地址
                        paramsToShare.setUrl(URL_TENCENT);
                    }
                    paramsToShare.setTitle(shareConfig.title);
				} else if ("SinaWeibo".equals(platform.getName())){
					paramsToShare.setText(shareText);
				} else if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(shareText);
					paramsToShare.setImagePath(null);
				}
			}


		});
		long thisTime = System.currentTimeMillis();
		long timeD = thisTime - mLastPressTime;
		if (timeD > 1000) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareConfig.onShare();
				}
			});
			mLastPressTime = thisTime;
		} else {
			mLastPressTime = thisTime;
		}
	}
	private long mLastPressTime = 0;

    @JavascriptInterface
    public void share(String imgUrl, String shareText, String shareTitle, String shareUrl, String shareContentUrl) {
        if (mOnJsCalled != null) {
            mOnJsCalled.onCalledWithArgs(imgUrl, shareText, shareTitle, shareUrl, shareContentUrl);
        }
    }

	/**
	 * 申请权限回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length < 1) {
			CustomToast.makeText(mContext,"请检查权限后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (requestCode) {
			case 55: {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					uploadAllAddressBook();
				} else {
					CustomToast.makeText(mContext,"请在权限设置中手动开启相机权限后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
