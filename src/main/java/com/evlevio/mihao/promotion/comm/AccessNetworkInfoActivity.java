/*
 * Collects a subscriber's name, ID number, address, protocol consent and three ID-card photos,
 * then passes them on to the next order step. It runs in one of two modes chosen in onCreate: with
 * an OrderData from the "relative.to.salenuminfo" extra, or with a ConfirmOrderInfo and a shop
 * type. Tapping a photo slot records the side in cardSide and opens a picker. The returned image
 * goes through onActivityResult, handleImageUri, decodeSampledBitmap and compressAndUpload to an
 * upload task, whose success callback stores the returned picture id. submit checks every field
 * and all three ids before submitOrder builds the customer data for the active mode.
 */
package com.evlevio.mihao.promotion.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.IdCardValidator;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.ApiConfig.PicType;
import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.SubmitOrderResponse;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UpLoadIdCardTask;
import com.evlevio.mihao.phonenum.PhoneProtocolActivity;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.PhotoPickerDialog;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.evlevio.mihao.xiaohao.payment.PayForXhFragment;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles its own clicks, and a broadcast carrying ConfirmOrderInfoActivity.finishAction closes
 * it.
 */
public class AccessNetworkInfoActivity extends MyFragmentActivity implements
		View.OnClickListener {

	private EditText nameEditText;
	private EditText addressEditText;
	private EditText idCardEditText;
	private TextView protocolTextView;
	private CheckBox protocolCheckBox;

	private ImageView idCardFrontImage;
	private ImageView idCardBackImage;
	private ImageView HoldingIdCardImage;

	private ImageView frontPlusImage;
	private ImageView backPlusImage;
	private ImageView handPlusImage;

	private TextView frontUploadedTextView;
	private TextView backUploadedTextView;
	private TextView handUploadedTextView;

	private Button submitButton;

	/**
	 * Photo slot that the next picked image belongs to. It is set on each slot click and read
	 * again when the upload result arrives, so the result fills whichever slot it names at that
	 * moment.
	 */
	private PicType cardSide = PicType.FRONT;
	private int shopType;
	private Dialog browseDialog;
	private ImageView showImage;
	/**
	 * Server ids of the uploaded photos. Each stays null until its upload succeeds, and submit
	 * will not continue while any of them is null or empty.
	 */
	private String frontPicId = null;
	private String backPicId = null;
	public String handPicId = null;

	com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Passed to PhotoPickerDialog.show as the host activity.
	 */
	private FragmentActivity activity = this;
	/**
	 * onCreate assigns one of these two fields, which selects the mode: orderData for the
	 * sale-number flow, orderInfo otherwise. Later code tests orderData against null to pick a
	 * branch.
	 */
	private ConfirmOrderInfo orderInfo;
	private OrderData orderData;
	/**
	 * Kept so onDestroy can unregister the finish receiver. It stays null until
	 * registerFinishReceiver runs.
	 */
	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_network_info_activity);

		// The sale-number flow also registers this activity with the user model and reads the
		// order, which bindViews uses to prefill the form.
		if (getIntent().hasExtra("relative.to.salenuminfo")) {
			MyApplication.userModel.addActivity(this);
			orderData = (OrderData) getIntent().getSerializableExtra(
					"relative.to.salenuminfo");
			StatisticsUtils.onEvent("填写入网信息");
		} else {
			// ShopType defaults to 1. A value of 0 logs the number-shop event, and any other value
			// logs the goods event using orderInfo.goodsName, so orderInfo must be present here.
			shopType = getIntent().getIntExtra("ShopType", 1);
			orderInfo = (ConfirmOrderInfo) getIntent().getSerializableExtra(
					"ConfirmOrderInfo");
			if(shopType == 0){
				StatisticsUtils.onEvent("填写入网信息_mall42_号码");
			} else {
				StatisticsUtils.onEvent("填写入网信息_mall32_"+orderInfo.goodsName);
			}
		}

		// bindViews must run after orderData is read, because it prefills the fields from it.
		// bindListeners needs the views bound first.
		bindViews();
		bindListeners();
		initBrowseDialog();

		registerFinishReceiver();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the superclass sees the new value during its own onResume.
		isUseCommTrackingHelper = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the checkbox and the photo slots keep their
		// state.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			// Result of the protocol screen. The box is ticked only when that screen returns a
			// type extra equal to service.
			case 1024:
				if (data != null) {
					if (data.getStringExtra("type") != null
							&& data.getStringExtra("type").equals("service")) {
						if (resultCode == Activity.RESULT_OK) {
							protocolCheckBox.setChecked(true);
						}
					}
				}
				break;

			// 拍照获取
			case 6666:
				// The camera result is read from this fixed file and inserted into the media
				// store. That gives a content URI, which then goes down the same handleImageUri
				// path as a gallery pick. Any failure, such as a missing file, is only printed.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/localTempImgDir/pickImg.jpg");
				try {
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
							AccessNetworkInfoActivity.this.getContentResolver(),
							temp.getAbsolutePath(), null, null));
					if (uri != null) {
						handleImageUri(uri);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 选择获取
			case 6667:
				// The picked image's URI comes from the result intent, and a null URI leaves the
				// slot unchanged.
				uri = data.getData();
				Logger.debug("Tester1", "uri:" + uri);
				if (uri != null) {
					handleImageUri(uri);
				}
				break;
			}
		}
	}

	/**
	 * The photo slots, the protocol link and the submit button all route to onClick.
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
		protocolCheckBox.setOnClickListener(this);

		idCardFrontImage.setOnClickListener(this);
		idCardBackImage.setOnClickListener(this);
		HoldingIdCardImage.setOnClickListener(this);
	}

	private void bindViews() {
		nameEditText = (EditText) findViewById(R.id.name_et);
		idCardEditText = (EditText) findViewById(R.id.idcards_et);
		addressEditText = (EditText) findViewById(R.id.address_et);
		protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
		protocolTextView = (TextView) findViewById(R.id.tv_protocol);

		idCardFrontImage = (ImageView) findViewById(R.id.idCardFront_ai);
		idCardBackImage = (ImageView) findViewById(R.id.idCardOnTheBackOfThePhoto_ai);
		HoldingIdCardImage = (ImageView) findViewById(R.id.HoldingAGroupPhotoIdCard_ai);

		frontPlusImage = (ImageView) findViewById(R.id.idCardFront_plus);
		backPlusImage = (ImageView) findViewById(R.id.idCardOnTheBackOfThePhoto_plus);
		handPlusImage = (ImageView) findViewById(R.id.HoldingAGroupPhotoIdCard_plus);

		frontUploadedTextView = (TextView) findViewById(R.id.zUpsuccs_tv);
		backUploadedTextView = (TextView) findViewById(R.id.bUpsuccs_tv);
		handUploadedTextView = (TextView) findViewById(R.id.sUpsuccs_tv);

		submitButton = (Button) findViewById(R.id.surebtn);

		// Prefill applies only in the sale-number mode, where orderData already holds the
		// customer's earlier entries.
		if (orderData != null) {
			nameEditText.setText(orderData.Cust_Name);
			addressEditText.setText(orderData.Cust_Address);
			idCardEditText.setText(orderData.Idcardno);
		}
	}

	/**
	 * 获取用户选择的图片原始地址
	 * 
	 * @param uri
	 */
	private void handleImageUri(Uri uri) {
	
		// An empty path means the URI could not be resolved to a file, so the user is asked to
		// pick again.
		String originalFilePath = getImagePath(uri, this);
		if (!originalFilePath.equals("")) {
			// The path is stored on the shared communication manager under the side recorded by
			// the last slot click.
			if (cardSide.equals(PicType.FRONT)) {
				MyApplication.communicationManager.frontImagePath = originalFilePath;
			} else if (cardSide.equals(PicType.BACK)) {
				MyApplication.communicationManager.backImagePath = originalFilePath;
			} else if (cardSide.equals(PicType.HAND)) {
				MyApplication.communicationManager.handImagePath = originalFilePath;
			}
			// The same file is decoded twice: a copy sampled toward 800 by 800 that is compressed
			// and uploaded, and a small copy for the thumbnail. A null large bitmap means the file
			// could not be decoded.
			Bitmap bitmap = decodeSampledBitmap(originalFilePath, 800, 800);
			Bitmap smallBitmap = decodeSampledBitmap(originalFilePath, 170, 108);
			if (bitmap != null) {
				compressAndUpload(bitmap, smallBitmap);
			} else {
				CustomToast.makeText(mContext, "图片不存在，请重新选择", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			CustomToast.makeText(mContext, "图片不支持，请重新选择", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据URI获取文件路径
	 * 
	 * @param uri
	 * @param context
	 * @return
	 */
	public String getImagePath(Uri uri, Context context) {
		// Resolves a content URI to its file path through the DATA column. Returns "" when the
		// query yields no cursor, no row or no path.
		String[] imgs = { MediaStore.Images.Media.DATA };// 将图片URI转换成存储路径
		Cursor cursor = null;
		String text = "";
		cursor = context.getContentResolver().query(uri, imgs, null, null, null);
		if (cursor != null) {
			try {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst() && index >= 0 && cursor.getString(index) != null) {
					text = cursor.getString(index);
				}
			} finally {
				cursor.close();
			}
		}
		return text;
	}

	/**
	 * 压缩图片
	 * 
	 * @param filePath
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha, which a photo does
		// not need.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 调用此方法不会立即获取到图片，但是可以获取到一些图片的数据设到options中，这非常有用
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
		// The first pass only fills outWidth and outHeight. The sample size is computed from them
		// before the second pass decodes the pixels.
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

		return bitmap;
	}

	/**
	 * 计算缩放比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// A result of 1 means full resolution, and it is kept whenever the image already fits both
		// requested sizes.
		int inSampleSize = 1;
		// 获取原图大小
		final int realHeight = options.outHeight;
		final int realWidth = options.outWidth;

		// 当要加载的大小小于原图大小的时候才对图片进行缩放
		if (realHeight > reqHeight || realWidth > reqWidth) {

			// 按较短的一边计算缩放比例
			if (realWidth > realHeight) {
				// Example: a 3000x2000 photo with an 800x800 request is wider than tall, so
				// 2000/800 = 2.5 rounds to 3. With a 170x108 request, 2000/108 is about 18.5,
				// which rounds to 19.
				inSampleSize = Math.round((float) realHeight
						/ (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) realWidth / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * 压缩图片算法
	 * 
	 * @param bitmap
	 * @param smallBitmap
	 */
	private void compressAndUpload(Bitmap bitmap, final Bitmap smallBitmap) {
		// This first pass at quality 100 is used only to measure the size from which the final
		// quality is derived.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		byte[] bytes = os.toByteArray();
		int maxSize = 10240000;
		// Integer division sets the quality from the byte count. A first pass of 204800 bytes
		// gives 10240000 / 204800 = 50, while anything up to 102400 bytes gives 100 or more and is
		// capped at 100. Above 10240000 bytes the result is 0.
		int quality = maxSize / bytes.length;
		if (quality > 100) {
			quality = 100;
		}
		// reset clears the measuring pass, so only the final JPEG ends up in the encoded bytes.
		os.reset();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		byte[] imageBytes = os.toByteArray();
		String picData = Base64Utils.encode(imageBytes);
		// --------------测试---------------
		if (Logger.isDebug) {
			// In debug builds the encoded picture is also written to an HTML file on external
			// storage so it can be viewed.
			saveBase64Html(picData);
		}
		uploadImage(picData, ".jpg", bitmap, smallBitmap);
	}

	/**
	 * 上传图片
	 * 
	 * @param picData
	 * @param extentions
	 * @param originalBitmap
	 * @param smallBitmap
	 */
	private void uploadImage(String picData, String extentions,
			Bitmap originalBitmap, Bitmap smallBitmap) {
		// Only the small bitmap is captured for the callback, because the large one has already
		// been encoded into picData.
		final Bitmap bitmap = smallBitmap;
		UpLoadIdCardTask upLoadTask = new UpLoadIdCardTask(this);
		// The order id comes from whichever mode object onCreate set.
		if (orderData == null) {
			upLoadTask.setOrderId(orderInfo.orderId);
		} else {
			upLoadTask.setOrderId(orderData.mainOrder.orderId);
		}
		upLoadTask.setFileType(extentions);
		upLoadTask.setPicData(picData);
		// The current cardSide is sent as the picture type of this upload.
		upLoadTask.setPicType(cardSide);
		upLoadTask.setShowProgress(true);
		upLoadTask.setProgressMessage("上传中,请稍候...");
		upLoadTask.setResultCallback(new ResultCallback() {

			@Override
			public void onSucc(Object result) {
				UpLoadIdCardResponse uploadIdCardResult = (UpLoadIdCardResponse) result;
				showToast(" 上传成功！  ");
				// The callback reads cardSide again rather than a copy taken at upload time, then
				// fills that slot's id, thumbnail and indicators.
				Bitmap scaledBitmap = scaleBitmap(bitmap, 170, 108);
				if (cardSide.equals(PicType.FRONT)) {
					frontUploadedTextView.setVisibility(View.VISIBLE);
					frontPicId = uploadIdCardResult.picId;
					idCardFrontImage.setImageBitmap(scaledBitmap);
					frontPlusImage.setVisibility(View.VISIBLE);
				} else if (cardSide.equals(PicType.BACK)) {
					backUploadedTextView.setVisibility(View.VISIBLE);

					backPicId = uploadIdCardResult.picId;
					idCardBackImage.setImageBitmap(scaledBitmap);
					backPlusImage.setVisibility(View.VISIBLE);
				} else if (cardSide.equals(PicType.HAND)) {
					handUploadedTextView.setVisibility(View.VISIBLE);

					handPicId = uploadIdCardResult.picId;
					HoldingIdCardImage.setImageBitmap(scaledBitmap);
					handPlusImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(Object result) {
				// On failure the slot keeps its previous id, so an earlier successful upload still
				// counts for submit.
				showToast("  上传失败！  ");
			}
		});
		upLoadTask.execute();
	}

	/**
	 * 根据图片宽高缩放到当前布局的整体比例
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		// 获得图片的宽高.
		int width = bitmap.getWidth();
		// Each axis is scaled independently, so the thumbnail fills the target box even when that
		// changes the aspect ratio.
		int height = bitmap.getHeight();
		// 将dp转化为px
		newWidth = dpToPx(this, newWidth);
		// On a screen with density 2.0, 170 by 108 dp becomes 340 by 216 pixels.
		newHeight = dpToPx(this, newHeight);
		// 计算缩放比例.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数.
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片.
		Bitmap newbm = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbm;
	}

	private int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 170 dp at density
		// 2.75 is 467.5, and adding 0.5 gives 468.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_protocol: // 阅读协议
			intent = new Intent(mContext, PhoneProtocolActivity.class);
			startActivityForResult(intent, 1024);
			break;
		case R.id.idCardFront_ai:// 身份证正面面
			// The action-sheet theme is applied before the picker is shown. cardSide is set after
			// show returns but before any picked image comes back through onActivityResult.
			setTheme(R.style.ActionSheetStyleIOS7);
			new PhotoPickerDialog().show(activity, getSupportFragmentManager());
			cardSide = PicType.FRONT;
			break;
		case R.id.idCardOnTheBackOfThePhoto_ai:// 身份证反面照片
			setTheme(R.style.ActionSheetStyleIOS7);
			new PhotoPickerDialog().show(activity, getSupportFragmentManager());
			cardSide = PicType.BACK;
			break;
		case R.id.HoldingAGroupPhotoIdCard_ai:// 手持身份证照片
			setTheme(R.style.ActionSheetStyleIOS7);
			new PhotoPickerDialog().show(activity, getSupportFragmentManager());
			cardSide = PicType.HAND;
			break;

		case R.id.surebtn:// 确定
			// submit validates the form first and may stop with a toast.
			submit();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 保存Base64图片
	 */
	private void saveBase64Html(String base64Img) {
		// The file name is the current time in milliseconds, so each debug dump goes to a new
		// file.
		String picDate = System.currentTimeMillis() + ".html";
		String picString = "<img src=\"data:image/jpg;base64," + base64Img
				+ "\"/>";
		// The directory is a camere folder under the package name on external storage.
		String path = getExternalStorageDir() + File.separator
				+ getPackageName() + File.separator + "camere" + File.separator;
		String filepath = path + File.separator + picDate;
		// expectFile creates the directory and an empty file before the stream opens it.
		expectFile(path, picDate);
		File file = new File(filepath);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			if (!file.exists()) {
				file.createNewFile();
			}
			Logger.debug("debugwriter", "开始写");
			fout.write(picString.getBytes());
			fout.flush();
			fout.close();
			Logger.debug("debugwriter", "写完了");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("debugwriter", "异常2");
		} finally {
			// The stream is closed again here so that it is released even when write throws.
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				Logger.debug("debugwriter", "异常1");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	public String getExternalStorageDir() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory() + "/";
		} else {
			return null;
		}
	}

	/**
	 * Returns true when nothing existed at the path and creation was attempted, even if
	 * createNewFile threw. Returns false when something already existed there.
	 */
	private boolean expectFile(String filePath, String fileName) {
		boolean status;

		ensureDirectory(filePath);

		File theFile = new File(filePath + fileName);

		if (!theFile.exists() && !theFile.isFile()) {
			try {
				theFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			status = true;
		} else {
			status = false;
		}

		return status;
	}

	/**
	 * Missing directories are created. If mkdirs fails, it requests a garbage collection and
	 * retries with a single-level mkdir. An existing but unwritable directory is deleted and
	 * recreated, which succeeds only if it is empty.
	 */
	private void ensureDirectory(String filePath) {
		File destDir = new File(filePath);
		if (!destDir.exists()) {
			if (!destDir.mkdirs()) {
				System.gc();
				destDir = new File(filePath);
				destDir.mkdir();
			}
		} else {
			if (!destDir.canWrite()) {
				destDir.delete();
				destDir = new File(filePath);
				destDir.mkdirs();
			}
		}
	}

	// /////////////// 检查 /////////////////
	private boolean isEmpty(EditText view) {
		// The text is trimmed, so input made only of whitespace counts as empty.
		String text = view.getText().toString().trim();
		if (text == null || text.equals("")) {
			return true;
		}
		return false;
	}

	private boolean isValidIdCard(String input) {
		return IdCardValidator.getInstance().isValid(input);
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns. The ID
	 * format is checked only after the text fields and the protocol box pass, and the photo ids
	 * are checked last.
	 */
	private void submit() {
		if (isEmpty(nameEditText)) {
			showToast("亲，别忘记填写机主姓名");
			return;
		}

		if (isEmpty(idCardEditText)) {
			showToast("亲，别忘记填写机主身份证号");
			return;
		}

		if (isEmpty(addressEditText)) {
			showToast("亲，别忘记填写地址");
			return;
		}

		if (!protocolCheckBox.isChecked()) {
			showToast("请阅读并勾选服务协议");
			return;
		}

		if (!isValidIdCard(idCardEditText.getText().toString().trim())) {
			showToast("请输入正确的身份证号码");
			return;
		}

		if (frontPicId == null || frontPicId.equals("")) {
			showToast("亲，别忘记上传身份证正面照片");
			return;
		}

		if (backPicId == null || backPicId.equals("")) {
			showToast("亲，别忘记上传身份证反面照片");
			return;
		}

		if (handPicId == null || handPicId.equals("")) {
			showToast("亲，别忘记上传手持身份证合照");
			return;
		}

		submitOrder();

	}

	private void submitOrder() {
		String custName = nameEditText.getText().toString().trim();
		String custAddress = addressEditText.getText().toString().trim();
		String custIdNum = idCardEditText.getText().toString().trim();

		// Without orderData, the entered values and picture ids go into a CustomerInfo on
		// orderInfo. That object is passed with the shop type to the confirmation screen.
		if (orderData == null) {
			CustomerInfo customerInfo = new CustomerInfo();
			customerInfo.backPicId = backPicId;
			customerInfo.frontPicId = frontPicId;
			customerInfo.handPicId = handPicId;
			customerInfo.cust_Name = custName;
			customerInfo.cust_Affress = custAddress;
			customerInfo.idcardno = custIdNum;
			customerInfo.phone_Number = orderInfo.phoneNumber;
			orderInfo.customerInfo = customerInfo;
			Intent intent = new Intent(mContext, ConfirmOrderInfoActivity.class);
			intent.putExtra("ConfirmOrderInfo", orderInfo);
			intent.putExtra("ShopType", shopType);
			startActivity(intent);
		} else {
			// In the sale-number mode the same values overwrite orderData, with the back, front
			// and hand picture ids stored in FM, ZM and SC.
			orderData.Cust_Address = custAddress;
			orderData.Cust_Name = custName;
			orderData.Idcardno = custIdNum;
			orderData.FM = backPicId;
			orderData.ZM = frontPicId;
			orderData.SC = handPicId;
			// Renewals skip order submission and go straight to payment confirmation. Other types
			// submit first and open payment confirmation only on success.
			if(orderData.bType == MihaoPurchaseFragment.BType.RENEW){
				PayForXhFragment.startPayConfirm(this, orderData);
			} else {
				PayForXhFragment.createSubmitDialog(this, orderData, new ResultCallback() {
	
				@Override
				public void onSucc(Object result) {
					SubmitOrderResponse submitResponse = (SubmitOrderResponse) result;
					Logger.debug("ctcdev",submitResponse.getOrderId() + "\n"
							+ orderData.mainOrder.orderId);
					PayForXhFragment.startPayConfirm(mContext, orderData);
				}
	
				@Override
				public void onFail(Object result) {
					// A null failure result is reported as no network connection; otherwise the
					// server's description is shown.
					if(result == null) {
						ToastUtil.show(mContext, getString(R.string.network_no_connect));
					} else {
						SubmitOrderResponse submitResponse = (SubmitOrderResponse) result;
						ToastUtil.show(mContext, submitResponse.getResultDesc());
					}
				}
			}).execute();
		}
		}

	}

	/**
	 * Built once in onCreate. Touching outside the dialog or tapping the close area dismisses it.
	 */
	private void initBrowseDialog() {
		browseDialog = new Dialog(this, R.style.mydialog_style);
		browseDialog.setContentView(R.layout.browse_images_dialog);
		browseDialog.setCanceledOnTouchOutside(true);

		showImage = (ImageView) browseDialog.findViewById(R.id.showImage);
		ImageView closeImage = (ImageView) browseDialog
				.findViewById(R.id.closeImage);
		RelativeLayout closeImage_rl = (RelativeLayout) browseDialog
				.findViewById(R.id.closeImage_rl);
		closeImage_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				browseDialog.dismiss();

				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy through the receiver field.
	 */
	private void registerFinishReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ConfirmOrderInfoActivity.finishAction);
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Any broadcast with this action finishes the form, which lets a later screen
				// close it.
				AccessNetworkInfoActivity.this.mContext.finish();
			}
		};
		registerReceiver(receiver, filter);
	}
}
