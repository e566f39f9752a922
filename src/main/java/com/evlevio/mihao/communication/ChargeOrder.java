/*
 * Holds one charge or payment session's state as mostly public mutable fields that screens and
 * requests read and write directly, on top of SessionState. The constructor fills defaults, two of
 * them from stored preferences. reset() returns the order-specific fields to those defaults
 * between orders, and leaves user, theme and download/install settings alone. Static fields are
 * shared by every instance. Derived answers come only from hasUserPhone() and getAccountType().
 */
package com.evlevio.mihao.communication;

import android.graphics.Bitmap;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.QryDiscountLlbConfig;
import com.evlevio.mihao.recommend.RecommendInfo;
import com.evlevio.mihao.share.selfecomshare.ShareEventListLoader;
import com.evlevio.mihao.supercall.VirtualNoConfig;
import com.ultrapower.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeOrder extends SessionState {

	/**
	 * Static, so one value is shared by all instances, and neither the constructor nor reset
	 * changes it.
	 */
	public static String lastAccount;
	public static String lastAccountType;
	/**
	 * Assigned once in the static initializer below; the array reference is final, but its
	 * elements can still be overwritten.
	 */
	public static final String[] loginTypes;

	public String orderNo;
	public String orderTime;
	public String orderStatus;
	public ArrayList<AdItem> adItems;

	public String cardNo;
	public String cardType;
	public String cardExpiry;

	public String productCode;
	public String productName;
	public String productType;
	public String productPrice;
	public String productDesc;

	public String chargeAmount;
	public String chargeTime;
	public String chargeMode;
	public String rechargeCode;
	public String rechargeName;
	public String rechargeTip;

	public String offerCode;
	public String offerName;
	public String offerPrice;

	public QryDiscountLlbConfig discountConfig;

	public String couponCode;
	public String couponName;
	public String couponValue;
	public String couponExpiry;

	public String serviceCode;
	public String serviceName;
	public String serviceTip;

	public String accountAlias;
	public String accountType;
	public String accountName;
	public String accountNumber;
	public String balanceText;
	public String payChannel;
	public String payAmount;

	public String smsCode;
	public String smsText;

	public String payUrl;
	public String payToken;
	public String validityText;
	public String sessionKey;
	public String sessionToken;

	public String extraInfo;

	public String userPhoneNbr;
	public String userName;

	public String payResult;
	public String payTip;
	public boolean loading;
	/**
	 * Never assigned in the constructor, so it starts at Java's default of false; getAccountType()
	 * maps it to an account type.
	 */
	public boolean elecMobile;
	public Bitmap qrBitmap;
	public boolean needConfirm;
	public String selectedText;

	/**
	 * Created once in the constructor and emptied in place by reset(), so it is never null after
	 * construction and keeps the same list instance.
	 */
	private List<Object> selectedItems;
	public Map<String, String> extraParams;

	public String recommendId;
	public int recommendIndex;
	public boolean recommended;
	public RecommendInfo recommendState;

	private float discountRate;
	public boolean autoRenew;

	public String bizCode;
	public String bizName;

	public String bundleId;
	public String bundleName;
	public String bundlePrice;
	public String bundleDesc;

	public String planId;
	public String planName;
	public String planCode;
	public String planTip;
	public String planUrl;

	public String goodsId;
	public String goodsName;
	public String goodsPrice;
	public String goodsDesc;

	public String payStatusCode;
	public String payStatusText;

	public String refundCode;
	public String refundText;

	public String invoiceCode;
	public String invoiceTitle;
	public String invoiceTax;
	public String invoiceNo;
	public String invoiceExtra;

	public boolean stateValid;

	public String contactName;
	public String contactPhone;
	public String contactAddress;
	public String contactEmail;
	public String contactZip;
	public String contactRemark;
	public String contactExtra;

	public String appDownloadUrl;
	public boolean forceUpdate;
	public boolean showProgress;
	public int maxRetry;
	public int retryCount;
	public boolean hasError;

	public String networkErrorText;
	public String networkDataErrorText;
	public String downloadingText;

	public boolean installPending;
	public boolean installDone;
	public String installPath;
	public String installVersion;
	public String installHash;

	public boolean canPay;
	public boolean payDone;
	public String themeColor;
	public int themeIndex;
	public boolean skinChanged;
	public String openState;
	public boolean closed;

	public ShareEventListLoader shareInfo;

	/**
	 * Sets defaults for a fresh order. The two preference reads go through
	 * MyApplication.appContext, so that context must exist before any instance is built.
	 */
	public ChargeOrder() {
		this.loading = false;
		// Defaults to an empty string when the key is absent. The cast assumes that any stored
		// value is a String.
		this.userPhoneNbr = (String) PreferenceUtils.get(MyApplication.appContext, "UserPhoneNbr", "");
		this.adItems = new ArrayList<AdItem>();
		this.needConfirm = false;
		this.discountRate = 1.0F;
		this.selectedText = "未选择";
		this.autoRenew = false;
		this.bizCode = "";
		this.bizName = "";
		this.appDownloadUrl = "http://downloads.example/client/app.apk";
		this.forceUpdate = false;
		this.showProgress = true;
		this.hasError = false;
		this.networkErrorText = "网络异常";
		this.networkDataErrorText = "网络数据异常";
		this.downloadingText = "正在下载安装包";
		this.installPending = false;
		this.installDone = false;
		this.installPath = "";
		this.installVersion = "";
		this.installHash = "";
		this.canPay = true;
		this.payDone = false;
		// Computed once here from the "changeskin" preference. Only the exact value "blue" picks
		// the first color; anything else, including no value, picks the second. Changing the
		// preference later does not update an existing instance.
		this.themeColor = "blue".equals(PreferenceUtils.get(MyApplication.appContext, "changeskin", "")) ? "#326eb4" : "#b2285c";
		this.themeIndex = 0;
		this.skinChanged = false;
		this.extraInfo = "";
		this.openState = "open";
		this.closed = false;
		// This overwrites the preference value read above, so a newly built instance ends with
		// userPhoneNbr null and hasUserPhone() returns false until a caller sets it.
		this.userPhoneNbr = null;
		this.chargeAmount = null;
	    this.chargeTime = null;
	    this.chargeMode = null;
	    this.rechargeCode = null;
	    this.rechargeName = null;
	    this.orderNo = null;
	    this.offerCode = null;
	    this.accountNumber = null;
	    this.accountType = null;
	    this.accountName = null;
	    this.smsCode = null;
	    this.smsText = "";
	    this.planTip = "";
	    this.planId = null;
	    this.selectedItems = new ArrayList<Object>();
	    this.extraParams = new HashMap<String, String>();
	    this.recommendId = null;
	    this.recommendIndex = 0;
	    this.recommendState = new RecommendInfo();
	    this.recommended = false;
	    this.payStatusCode = "0";
	    this.payStatusText = null;
	    this.refundCode = null;
	    this.refundText = null;
	    this.invoiceCode = null;
	    this.invoiceTitle = null;
	    this.invoiceTax = null;
	    this.invoiceNo = null;
	    this.invoiceExtra = null;
	    this.stateValid = true;
	    this.contactName = null;
	    this.contactPhone = null;
	    this.contactAddress = null;
	    this.contactEmail = null;
	    this.contactZip = null;
	    this.contactRemark = null;
	    this.contactExtra = null;
	    this.discountConfig = new QryDiscountLlbConfig();
	    this.shareInfo = null;
	}

	/**
	 * Clears the order-specific fields so the instance can be reused. userPhoneNbr, the theme
	 * fields, the download/install fields, smsCode, payStatusCode, invoiceCode, refundCode and
	 * recommendId keep their current values. loading is set back to false.
	 */
	public void reset() {
		this.loading = false;
		this.chargeAmount = null;
	    this.chargeTime = null;
	    this.chargeMode = null;
	    this.rechargeCode = null;
	    this.rechargeName = null;
	    this.orderNo = null;
	    this.offerCode = null;
	    this.accountNumber = null;
	    this.accountType = null;
	    this.accountName = null;
	    this.planId = null;
	    this.planTip = "";
	    // Both collections are cleared rather than replaced, so any other holder of these
	    // references sees them become empty.
	    this.selectedItems.clear();
	    this.extraParams.clear();
	    // The existing RecommendInfo is changed field by field rather than replaced, so shared
	    // references stay valid.
	    this.recommendState.isChecked = false;
	    this.recommendState.isShown = false;
	    this.recommendState.tip = "";
	    // A static call, so it clears cached virtual-number data for the whole app, not only for
	    // this order.
	    VirtualNoConfig.clearCache();
	    this.invoiceTitle = null;
	    this.invoiceTax = null;
	    this.invoiceNo = null;
	    this.invoiceExtra = null;
	    this.stateValid = true;
	    this.contactName = null;
	    this.contactPhone = null;
	    this.contactAddress = null;
	    this.contactEmail = null;
	    this.contactZip = null;
	    this.contactRemark = null;
	    this.contactExtra = null;
	    this.shareInfo = null;
	    // Unlike the collections, this gets a fresh object, so references held elsewhere keep the
	    // old configuration.
	    this.discountConfig = new QryDiscountLlbConfig();
	}

	static {
		// Four entries, fixed when the class loads.
		loginTypes = new String[] { "GUEST", "CTWAP", "IMSI", "LOGIN" };
	}

	/**
	 * Checks only for null, so an empty string counts as having a phone number.
	 */
	public boolean hasUserPhone() {
		return (this.userPhoneNbr != null);
	}

	/**
	 * Any value other than elecMobile true, including the default false, yields
	 * ELEC_OTHERS_ACCOUNT.
	 */
	public ApiConfig.AccountType getAccountType() {
		return this.elecMobile ? ApiConfig.AccountType.ELEC_MOBILE_ACCOUNT : ApiConfig.AccountType.ELEC_OTHERS_ACCOUNT;
	}
}
