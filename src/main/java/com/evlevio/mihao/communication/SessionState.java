package com.evlevio.mihao.communication;

import android.graphics.Bitmap;

import com.evlevio.mihao.common.MyApplication;
import com.ultrapower.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's state, shared by the whole app through MyApplication.communicationManager
 * (also reached as MyApplication.userInfo, userSession and userData: one object). Besides the
 * account fields it carries the screen state the app passes between pages.
 */
public abstract class SessionState {

	/** Text given to a reply that could not be parsed (result code "002"). */
	public static final String PARSE_FAILED = "解析失败";

	// One text under the names the response parsers use.
	public final String parseExceptionDesc = PARSE_FAILED, parseErrorDesc = PARSE_FAILED, parseFailedDesc = PARSE_FAILED,
			exceptionDesc = PARSE_FAILED, defaultErrorDesc = PARSE_FAILED, responseErrorDesc = PARSE_FAILED,
			parseFailDesc = PARSE_FAILED, networkErrorDesc = PARSE_FAILED, publicXmlErrorDesc = PARSE_FAILED,
			exceptionErrorDesc = PARSE_FAILED, parseErrorText = PARSE_FAILED, headerFailDesc = PARSE_FAILED,
			xmlErrorDesc = PARSE_FAILED, publicParseFailDesc = PARSE_FAILED, parseFailedText = PARSE_FAILED,
			parseFailureDesc = PARSE_FAILED, parseErrorMessage = PARSE_FAILED, publicParseErrorDesc = PARSE_FAILED,
			requestFailedDesc = PARSE_FAILED, publicParseFailedDesc = PARSE_FAILED, requestFailedText = PARSE_FAILED,
			requestErrorMessage = PARSE_FAILED;

	// account
	public String phoneNumber;
	public String userId;
	public String token;
	public String password;
	public String phoneType;
	public int userType;
	public int loginType;
	public boolean loggedIn;
	public boolean isDirectConnect;
	/** True until a real-name check says otherwise: the gates on it (reset password, recharge) block only then. */
	public boolean realNameVerified = true;
	public Boolean isRealNameChecked;
	public String isOthers;
	public String isLoginFlag;
	public String jpushKey;
	public String encryptedKey;
	public String loginTicket;
	public String sourceUserId;
	public String account;
	public String userAccount;
	public String userPhone;
	public String mobileNumber;
	public String displayName;
	public String nickName;
	public String name;
	public String idNumber;
	public String address;
	public String userLevel;
	public String custLevel;
	public String linkType;
	public String linkUrl;
	public String recommendNumber;
	public Object custInfo;
	public Object cachedState;
	public Object pendingData;

	// location
	public String provinceCode;
	public String cityCode;
	public String provinceName;
	public String cityName;
	public String province;
	public String city;
	public String userProvinceCode;
	public String userProvinceName;
	public String userCityCode;
	public String userCityName;
	public String xhProvinceName;
	public String xhCityName;

	// bill and balance
	public String balance;
	public String arrears;
	public String sumCharge;
	public String shouldCharge;
	public String llAccAmount;
	public String llBalanceAmount;
	public String yyAccAmount;
	public String yyBalanceAmount;
	public String dxAccAmount;
	public String dxBalanceAmount;
	public String flowAccAmount;
	public String callAccAmount;
	public String isUpdating;
	public String isDownloading;
	public String isDebug;

	// orders and payment
	public String orderPhone;
	public String orderPrice;
	public String orderCreatedDate;
	public String rechargeStatus;
	public String rechargeTime;
	public String rechargeNumber;
	public String rechargePrice;
	public String retainDays;
	public boolean inRetainPeriod;
	public String isIdentityAuth;
	public boolean callAmount;
	public boolean canDestroy;
	public String selectedNumber;
	public String selectedPackageName;
	public String selectedRenewDescription;
	public String selectedCityCode;
	public String selectedProvince;
	public String selectedCity;
	public String selectedArea;
	public String selectionCriteria;
	public String selectionArea;
	public String shareModel;
	public Object currentMihao;
	public RecommendRule recommendPayAdapter = new RecommendRule();

	// images
	public String headImageUrl;
	public String headImagePath;
	public Bitmap headImage;
	public String userImageUrl;
	public String frontImagePath;
	public String backImagePath;
	public String handImagePath;
	public String logoImageUrl1;
	public String logoImageUrl2;
	public String logoImageUrl3;
	public String loginImageUrl1;
	public String loginImageUrl2;
	public String promotionImageUrl;

	// calls, messages, skin
	public String callName;
	public String callNumber;
	public String callStatus;
	public String callExtra;
	public String callSource;
	public boolean isLocalCall;
	public String voiceTips;
	public boolean voiceEnabled;
	public int unreadTotal;
	public boolean needRefresh;
	public boolean connected;
	public boolean checked;
	public String toastText;
	public int skinColor;
	public int downloadedSkinColor;
	public String skinAppId;
	public int defaultHintColor;

	private List<String> valueList = new ArrayList<String>();

	/** The recommend-award rule and its share texts (the names are the ones callers use). */
	public static class RecommendRule {
		public String phoneNumber;
		public boolean sceneType;
		public String orderId;
		public String userId;
		public String shareUrl;
		public String imagePath;
	}

	public abstract ApiConfig.AccountType getAccountType();

	public ApiConfig.AccountType getAccountProvider() {
		return getAccountType();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public boolean getSelectedValue() {
		return loggedIn;
	}

	public List<String> getValueList() {
		return valueList;
	}

	/** Writes the account to the preferences that the login screens read back. */
	public void save() {
		PreferenceUtils.put(MyApplication.appContext, "IsLogin", loggedIn ? "yes" : "no");
		PreferenceUtils.put(MyApplication.appContext, "UserPhoneNbr", phoneNumber);
		PreferenceUtils.put(MyApplication.appContext, "Token", token);
		PreferenceUtils.put(MyApplication.appContext, "UserId", userId);
		PreferenceUtils.put(MyApplication.appContext, "ProvinceCode", provinceCode);
		PreferenceUtils.put(MyApplication.appContext, "CityCode", cityCode);
		PreferenceUtils.put(MyApplication.appContext, "ProvinceName", provinceName);
		PreferenceUtils.put(MyApplication.appContext, "CityName", cityName);
		PreferenceUtils.put(MyApplication.appContext, "JPushKey", jpushKey);
	}
}
