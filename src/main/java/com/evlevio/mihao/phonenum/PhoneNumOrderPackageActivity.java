/*
 * Runs the package-selection step of ordering a phone number, driven by the static packageList and
 * by the number, fee and sales id in the launching Intent. onCreate binds views and shows the
 * first package's first item. showPackage fills the labels and, if the item has optional packages,
 * builds a three-column table of check boxes from the first one. onCheckedChanged keeps
 * selectedCount, the clickable state of the boxes and the summary text in step, while the confirm
 * button checks the count against maxSelectable before passing a ConfirmOrderInfo on for network
 * sign-up. A broadcast on orderFinishAction closes the page.
 */
package com.evlevio.mihao.phonenum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.model.BlockInfo;
import com.evlevio.mihao.communication.response.model.QryPackageUni;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalItem;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalPackage;
import com.evlevio.mihao.communication.response.model.QryPackageUniPackageItem;
import com.evlevio.mihao.promotion.comm.AccessNetworkInfoActivity;
import com.evlevio.mihao.promotion.comm.ConfirmOrderInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumOrderPackageActivity extends MyFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Read by showPackage: it must be filled before this activity is created, or showPackage
	 * returns without populating any package view.
	 */
	public static List<QryPackageUni> packageList;
	public static String orderFinishAction = "com.ct.client.phonenum.order.finish";
	/**
	 * Request code for the sign-up screen; onActivityResult finishes this page when that screen
	 * comes back cancelled.
	 */
	public static int orderRequestCode = 3001;

	/**
	 * Count of checked optional boxes; raised directly for mandatory items in addOptionalCheckBox
	 * and through onCheckedChanged for all other changes.
	 */
	private int selectedCountTotal;
	private TableLayout optionalTable;
	private LinearLayout packageInfoLayout, addValueInfoLayout, usedInfoLayout,usedContainerLayout;
	private Button sureButton;
	private ImageView packageInfoArrow, addValueArrow, usedArrow;

	// 保存可选包控件索引
	private int[] optionalIndexes;
	private List<CheckBox> optionalCheckBoxes;
	private ArrayList<String> selectedItemIds;

	// 入参
	private String phoneNum, phoneFee, phoneMsg, salesId,minAmount;

	private QryPackageUni currentPackage;
	private QryPackageUniPackageItem currentPackageItem;
	private int currentPackageIndex;
	private int currentItemIndex;

	// 成员控件
	private RadioButton packageNameRadio;
	private TextView voiceText;
	private TextView flowText;
	private TextView wifiText;
	private TextView smsText;
	private TextView contentText;// 套餐描述
	private TextView optContentText;// 可选包服务
	private TextView optNameText; // 可选包TabName

	private TextView voiceCandoText;
	private TextView flowCandoText;
	private TextView smsCandoText;
	private TextView otherText;
	private LinearLayout voiceCandoLayout;
	private LinearLayout flowCandoLayout;
	private LinearLayout smsCandoLayout;
	
	
	private TextView addValueDivider;

	private int selectedCount = 0;
	/**
	 * Parsed from the optional package's max count; it is both the number of picks the confirm
	 * button requires and the cap at which unchecked boxes are locked.
	 */
	private int maxSelectable = 0;
	private BlockInfo blockInfo = null;
	/**
	 * Rebuilt on every check change as the summary of checked box names; sent as the order's
	 * packageInfo.
	 */
	private String selectedServicesText = "";
	/**
	 * Guards onDestroy, because onCreate can return before the receiver is registered.
	 */
	private Boolean receiverRegistered = false;
	private boolean resultSent = false;

	private boolean is4GPackage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilenum_order_package);

		phoneNum = getIntent().getStringExtra("PHONE_NUM");
		phoneFee = getIntent().getStringExtra("PHONE_NUM_FEE");
		phoneMsg = getIntent().getStringExtra("PHONE_NUM_MSG");
		salesId = getIntent().getStringExtra("SALES_ID");
		minAmount=getIntent().getStringExtra("MIN_AMOUNT");
		// Both the number and the sales id are required; without them only a message is shown and
		// no views are bound, so no listeners or receiver exist for this instance.
		if ((StringUtils.isEmpty(phoneNum)) || (StringUtils.isEmpty(salesId))) {
			showMessage("平台数据异常");
			return;
		}
		bindViews();

		resetState();
		// Always starts with the first package and its first item.
		showPackage(0, 0);

		registerFinishReceiver();
	}
	
	/**
	 * 绑定按钮
	 */
	private void bindViews() {
		packageNameRadio = (RadioButton) findViewById(R.id.package_name);
		otherText = (TextView) findViewById(R.id.package_other);
		optContentText = (TextView) findViewById(R.id.package_opt_content);
		contentText = (TextView) findViewById(R.id.package_content);
		voiceText = (TextView) findViewById(R.id.package_voice);
		flowText = (TextView) findViewById(R.id.package_flow);
		wifiText = (TextView) findViewById(R.id.package_wifi);
		smsText = (TextView) findViewById(R.id.package_msg);
		sureButton = (Button) findViewById(R.id.order_sure_btn);
		optNameText = (TextView) findViewById(R.id.package_opt_name);
		optionalTable = (TableLayout) findViewById(R.id.table);
		//能做的事
		voiceCandoText=(TextView) findViewById(R.id.TC_YY_CANDO);
		flowCandoText=(TextView) findViewById(R.id.TC_LL_CANDO);
		smsCandoText=(TextView) findViewById(R.id.TC_DX_CANDO);

		voiceCandoLayout= (LinearLayout) findViewById(R.id.TC_YY_CANDO_layout);
		flowCandoLayout= (LinearLayout) findViewById(R.id.TC_LL_CANDO_layout);
		smsCandoLayout= (LinearLayout) findViewById(R.id.TC_DX_CANDO_layout);
		
		//可选包
		addValueDivider = (TextView) findViewById(R.id.addvalue_dividing);
		packageInfoLayout = (LinearLayout) findViewById(R.id.package_info);
		addValueInfoLayout = (LinearLayout) findViewById(R.id.package_addvalue_info);
		usedInfoLayout = (LinearLayout) findViewById(R.id.package_used);
		packageInfoArrow = (ImageView) findViewById(R.id.package_info_img);
		addValueArrow = (ImageView) findViewById(R.id.package_addvalue_info_img);
		usedArrow = (ImageView) findViewById(R.id.package_used_img);
		
		usedContainerLayout = (LinearLayout) findViewById(R.id.package_used_layout);

		TextView tvPhoneNum = (TextView) findViewById(R.id.left_tv_phonenum);
		TextView tvPackage = (TextView) findViewById(R.id.left_tv_package);
		// Highlights the package tab in the left-hand step bar; tapping the phone-number tab
		// closes this page.
		tvPackage.setBackgroundResource(R.drawable.left_pressed);

		tvPhoneNum.setOnClickListener(this);
		packageInfoLayout.setOnClickListener(this);
		addValueInfoLayout.setOnClickListener(this);
		usedInfoLayout.setOnClickListener(this);
		otherText.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.left_tv_phonenum:
			this.finish();
			break;
		case R.id.package_info: // 套餐信息
			// Each section header toggles its body and flips its arrow, with isShown as the
			// current state.
			if (contentText.isShown()) {
				contentText.setVisibility(View.GONE);
				packageInfoArrow.setImageResource(R.drawable.ic_arrow_down);
			} else {
				contentText.setVisibility(View.VISIBLE);
				packageInfoArrow.setImageResource(R.drawable.ic_arrow_up);
			}
			break;
		case R.id.package_addvalue_info: // 可选包
			if (optionalTable.isShown()) {
				optionalTable.setVisibility(View.GONE);
				// The summary text and the check-box table swap places: collapsed shows the names
				// of the chosen services, expanded shows the boxes.
				optContentText.setVisibility(View.VISIBLE);
				addValueArrow.setImageResource(R.drawable.ic_arrow_down);
			} else {
				optionalTable.setVisibility(View.VISIBLE);
				optContentText.setVisibility(View.GONE);
				addValueArrow.setImageResource(R.drawable.ic_arrow_up);
			}
			break;
		case R.id.package_used: // 已使用详情
			if (usedContainerLayout.isShown()) {
				usedContainerLayout.setVisibility(View.GONE);
				usedArrow.setImageResource(R.drawable.ic_arrow_down);
			} else {
				usedContainerLayout.setVisibility(View.VISIBLE);
				usedArrow.setImageResource(R.drawable.ic_arrow_up);
			}
			break;
		case R.id.order_sure_btn: // 确认按钮
			selectedItemIds = new ArrayList<String>();

			// 判断是否存在必选包
			if (maxSelectable > 0 && optionalCheckBoxes != null) {

				for (int i = 0; i < optionalCheckBoxes.size(); i++) {
					CheckBox cBox = optionalCheckBoxes.get(i);
					if (cBox.isChecked()) {
						QryPackageUniItemOptionalItem item = (QryPackageUniItemOptionalItem) cBox
								.getTag();
						selectedItemIds.add(item.getId());
					}
				}

				// Exactly maxSelectable picks are required; for example, with a maximum of 3 and
				// one box checked, the message asks for 2 more and the click ends here. The trace
				// exit call comes before return so it stays paired with the enter call at the top.
				if (selectedItemIds.size() < maxSelectable) {
					showMessage("您还可以再选择" + (maxSelectable - selectedItemIds.size())
							+ "个可选包");
					selectedItemIds.clear();
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}
			// 填写入网信息
			ConfirmOrderInfo orderInfo = new ConfirmOrderInfo();
			orderInfo.phoneNumber = phoneNum;
			orderInfo.phoneNumberDesc = phoneMsg;
			orderInfo.productId = salesId;
			// The package label comes from the radio button text set in showPackage, so it
			// includes the price for non-"881" packages.
			orderInfo.selectedPackage = packageNameRadio.getText().toString();
			orderInfo.packageInfo = selectedServicesText;
			orderInfo.numberPrepayFee = phoneFee;
			orderInfo.price = phoneFee;
			Intent intent = new Intent(this, AccessNetworkInfoActivity.class);
			intent.putExtra("ConfirmOrderInfo", orderInfo);
			intent.putExtra("ShopType", 0);
			startActivityForResult(intent, orderRequestCode);
			break;
		case R.id.package_other: // 去定制
			clearOptions();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result closes the page unless resultSent is set.
		if (resultCode == RESULT_CANCELED) {
            // 没有订单直接关闭页面
            if (!resultSent) {
                finish();
            }
		} else {
            try {
                data.getStringExtra("type");
                data.getStringExtra("selectItemId");
            } catch (Exception e) {
            }
		}
	}

	private void clearOptions() {
	}

	private void resetState() {
		resultSent = false;
		clearOptions();
	}

	private void showPackage(int packageIndex, int itemIndex) {
		// Out-of-range or missing data leaves the screen unpopulated instead of throwing;
		// itemIndex is not bounds-checked.
		if ((packageList == null) || (packageIndex < 0)
				|| (packageIndex >= packageList.size())) {
			return;
		}
		// Resets the count before buildOptionalItems and the mandatory boxes raise it again.
		selectedCount = 0;
		currentPackageIndex = packageIndex;
		currentItemIndex = itemIndex;
		currentPackage = packageList.get(packageIndex);	 
		currentPackageItem = currentPackage
				.getItem().get(itemIndex);
		// Type "881" shows the package name alone; any other type appends the item's name and "元"
		// and sets is4GPackage.
		if(currentPackage.getType().equals("881")){
			packageNameRadio.setText(currentPackage.getPackageName());
		}else{
			Logger.d("Request","是乐享4G套餐"); 
			is4GPackage=true;
			 String price=currentPackageItem.getName();
			 String content = currentPackage.getPackageName() + price +"元";
			 packageNameRadio.setText(content);
		}
		// 拼接数据
		String voice = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_YY();

		// Removes only one of the two prefixes; if "BD:" is present, "GN:" is left in place.
		if (voice.contains("BD:"))
			voice = voice.replace("BD:", "");
		else if (voice.contains("GN:"))
			voice = voice.replace("GN:", "");

		String flow = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_LL();
		String wifi = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_WIFI();
		String msg = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_DX();
		String mms = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_CX();
		String content = currentPackageItem.getQryPackageUniItemProperties()
				.getTS_TCWZF();

		String tc_yy_cando = currentPackageItem.getQryPackageUniItemProperties()
				.getTC_YY_CANDO();
		// This value alone is parsed as HTML; toString then keeps only its plain text.
		Spanned tc_ll_cando=Html.fromHtml(currentPackageItem.getQryPackageUniItemProperties()
				.getTC_LL_CANDO());
		String tc_dx_cando = currentPackageItem.getQryPackageUniItemProperties()
				.getTC_DX_CANDO();
		
		fillPackageInfo(voice, flow, wifi, msg, mms, content);
		fillCandoInfo(tc_yy_cando, tc_ll_cando.toString(), tc_dx_cando);

		// A non-null list is assumed to have at least one entry, and only that first optional
		// package is shown.
		if (currentPackageItem.getOptionalPackageList() != null) {

			// 界面显示
			optContentText.setVisibility(View.VISIBLE);
			addValueDivider.setVisibility(View.VISIBLE);
			addValueInfoLayout.setVisibility(View.VISIBLE);

			optNameText
					.setText(currentPackageItem
							.getOptionalPackageList().get(0).getOptName());

			buildOptionalItems(currentPackageItem
					.getOptionalPackageList().get(0));

			// Runs after the boxes exist, so default checks go through onCheckedChanged and also
			// build the summary text.
			checkDefaultOptions();
		} else {
			addValueInfoLayout.setVisibility(View.GONE);
			optionalTable.setVisibility(View.GONE);
			addValueDivider.setVisibility(View.GONE);
			optContentText.setVisibility(View.GONE);
		}
	}

	private void fillPackageInfo(String voice, String flow, String wifi,
			String msg, String mms, String content) {
		voiceText.setText("语音\n" + voice + "分钟");
		flowText.setText("流量\n" + flow);
		wifiText.setText("WIFI时长\n" + wifi + "小时");
		smsText.setText("短/彩信\n" + msg + "/" + mms + "条");
		// An empty description makes the header unclickable, so it cannot be expanded to an empty
		// body.
		if (content.equals("") && content.length() <= 0) {
			this.packageInfoLayout.setClickable(false);
			contentText.setText(content);
		} else {
			this.packageInfoLayout.setClickable(true);
			contentText.setText( content);
		}
	}

	/**
	 * A value that is blank after trimming hides its whole row; otherwise the row is shown with
	 * the text.
	 */
	private void fillCandoInfo(String voice, String flow, String sms){
		if(voice.trim().length()==0){
			this.voiceCandoLayout.setVisibility(View.GONE);
		}else{
			this.voiceCandoLayout.setVisibility(View.VISIBLE);
			this.voiceCandoText.setText(voice);
		}
		
		if(flow.trim().length()==0){
			this.flowCandoLayout.setVisibility(View.GONE);
		}else{
			this.flowCandoLayout.setVisibility(View.VISIBLE);
			this.flowCandoText.setText(flow);
		}
		
		if(sms.trim().length()==0){
			this.smsCandoLayout.setVisibility(View.GONE);
		}else{
			this.smsCandoLayout.setVisibility(View.VISIBLE);
			this.smsCandoText.setText(sms);
		}
	}
	/**
	 * 创建可选包内容，含必选
	 * 
	 * @param optionalPackage
	 */
	public void buildOptionalItems(
			QryPackageUniItemOptionalPackage optionalPackage) {

		// Fresh lists for each build; the new rows are appended to optionalTable, which is not
		// cleared here.
		selectedItemIds = new ArrayList<String>();
		optionalCheckBoxes = new ArrayList<CheckBox>();
		maxSelectable = Integer
				.parseInt(optionalPackage.getMaxValueAddedServiceCount());

		int optionalLength = optionalPackage.getOptionalItemList().size();
		optionalIndexes = new int[optionalLength];
		// Three boxes per row: 7 items give ceil(7/3.0) = 3 rows, where row 0 holds items 0–2, row
		// 1 holds 3–5, and row 2 holds item 6 before remainingItem reaches 0 and the inner loop
		// stops.
		int rowCount = (int) Math.ceil(optionalLength / 3.0);
		int remainingItem = optionalLength;

		for (int i = 0; i < rowCount; i++) {

			TableRow tableRow = new TableRow(this);
			for (int j = 0; j < 3; j++) {
				if (remainingItem <= 0) {
					break;
				}
				QryPackageUniItemOptionalItem optionalItem = optionalPackage
						.getOptionalItemList().get(0);
				optionalItem = optionalPackage.getOptionalItemList().get(
						i * 3 + j);
				// The stored index equals the item's position in the list and becomes the box's
				// serialId.
				optionalIndexes[i * 3 + j] = i * 3 + j;
				addOptionalCheckBox(tableRow, optionalItem, true,
						optionalIndexes[i * 3 + j]);

				remainingItem--;
			}

			TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
					android.widget.TableLayout.LayoutParams.MATCH_PARENT,
					android.widget.TableLayout.LayoutParams.WRAP_CONTENT);
			optionalTable.addView(tableRow, rowLayoutParams);
		}
	}

	private void addOptionalCheckBox(TableRow tableRow,
			QryPackageUniItemOptionalItem optionalItem, boolean shown, int serialId) {
		CheckBox cBox = new CheckBox(this);
		// The box is added to optionalCheckBoxes in item order, so list index i matches item i;
		// the confirm and check handlers depend on this.
		optionalCheckBoxes.add(cBox);
		// The tag keeps the item so handlers can read its id and mandatory flag.
		cBox.setTag(optionalItem);

		cBox.setText(optionalItem.getName());

		// A mandatory item is pre-checked and locked. This happens before the listener is
		// attached, so selectedCount is raised here directly.
		if (optionalItem.getMandatory().equals("true")) {
			cBox.setChecked(true);
			cBox.setClickable(false);
			selectedCount++;
		}

		if (shown) {
			cBox.setVisibility(View.VISIBLE);
		} else {
			cBox.setVisibility(View.INVISIBLE);
		}

		cBox.setBackgroundResource(R.drawable.radio_green_button_bg_selector);
		// Hides the check mark so the selector background alone shows the checked state.
		cBox.setButtonDrawable(android.R.color.transparent);
		cBox.setGravity(Gravity.CENTER);
		cBox.setTextSize(12);
		cBox.setMaxLines(2);
		cBox.setMinLines(2);
		// Only the horizontal padding is converted from dp; the margins below are raw pixels.
		cBox.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		cBox.setOnCheckedChangeListener(this);

		TableRow.LayoutParams cBoxParams = new TableRow.LayoutParams(
				0,
				android.widget.TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		cBoxParams.gravity = Gravity.CENTER_VERTICAL;
		cBoxParams.setMargins(5, 10, 5, 10);
		tableRow.addView(cBox, cBoxParams);
	}

	private int dpToPx(int dp) {
		return DataFlowFormatter.dpToPx(activity, dp);
	}

	/**
	 * Checks the first boxes until maxSelectable are checked, mandatory ones included, capped at
	 * the number of boxes. Boxes already checked do not notify again, so they are not counted twice.
	 */
	private void checkDefaultOptions() {
		for (int i = 0; i < maxSelectable; i++) {
			// Example: maxSelectable 2 with box 0 mandatory gives selectedCount 1; setChecked on
			// box 0 changes nothing, checking box 1 raises the count to 2, and the loop ends.
			if (i >= optionalCheckBoxes.size() || selectedCount >= maxSelectable) {
				break;
			}
			optionalCheckBoxes.get(i).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		selectedServicesText = "赠送业务：";
		// At the limit, every unchecked box becomes unclickable; below it, all non-mandatory boxes
		// are made clickable again.
		if (selectedCount >= maxSelectable) {
			for (int i = 0; i < optionalCheckBoxes.size(); i++) {

				CheckBox cBox = optionalCheckBoxes.get(i);
				if (!cBox.isChecked()) {
					cBox.setClickable(false);
				} else {
					selectedServicesText += cBox.getText() + ";";
				}
			}
		} else {
			for (int i = 0; i < optionalCheckBoxes.size(); i++) {
				CheckBox cBox = optionalCheckBoxes.get(i);
				// Below the limit, clickability is reset from each item's mandatory flag, which
				// reopens boxes locked at the limit.
				cBox.setClickable(!((QryPackageUniItemOptionalItem) cBox.getTag()).getMandatory().equals("true"));
				if (cBox.isChecked()) {
					selectedServicesText += cBox.getText() + ";";
				}
			}
		}
		optContentText.setText(selectedServicesText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(finishReceiver);
		}
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String page = intent.getStringExtra("page");
			// The page extra "phonenum" or "all" closes this activity; other values are ignored.
			if (page.equals("phonenum")) {
				activity.finish();
			}
			if (page.equals("all")) {
				activity.finish();
			}
		}
	};

	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(orderFinishAction);
		// Highest priority so this receiver is among the first to get an ordered broadcast of this
		// action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(finishReceiver, filter);
		receiverRegistered = true;
	}

}
