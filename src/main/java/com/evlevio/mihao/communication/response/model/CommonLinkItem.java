/*
 * Describes a clickable link by title, link text and a numeric linkType code, and sends the user
 * to the matching destination. Each isXxx predicate compares linkType with one code, ignoring
 * case, and returns false when linkType is null. goTarget picks a target from six of these codes:
 * a web view, an ActionRouter page, an online-business web view, a virtual-number screen, the
 * phone number screen, or a dialog described by JSON. The dialog's buttons build new
 * CommonLinkItem objects and call goTarget on them, so one click can chain through several links.
 */
package com.evlevio.mihao.communication.response.model;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.common.webview.OnlineBusinessWebkitActivity;
import com.evlevio.mihao.phonenum.PhoneNumActivity;
import com.evlevio.mihao.supercall.BuyVirtualNumberActivity;
import com.evlevio.mihao.supercall.CallLogActivity;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLinkItem implements Serializable {
	public String title = "";
	/**
	 * What this holds depends on linkType. It is a URL for codes 2 and 5, an ActionRouter target
	 * for code 1, a JSON object for code 0, and an id extra for code 12. Code 13 ignores it.
	 */
	public String link = "";
	/**
	 * 1:appLink;2:url
	 */
	public String linkType = "";
	
	/**
	 * Only page links (code 1) are checked, by asking ActionRouter whether link resolves to a
	 * target. Every other type counts as legal, including unknown codes that goTarget answers with
	 * the unknown-type toast.
	 */
	public boolean isLinkLegal(Context c) {
		boolean isFlag = true;
		if (isPageLink()) {
			ActionRouter router = new ActionRouter(c, link);
			isFlag = router.hasTarget();
		}
		return isFlag;
	}


	/**
	 * @Description 是否充值流程
	 */
	public boolean isRechargeFlow() {
		// Code 0 marks a link whose text is a JSON dialog description, handled by
		// parseJsonGoDialog.
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("0");
		}

		return isFlag;
	}
	
	public boolean isPageLink() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("1");
		}

		return isFlag;
	}

	public boolean isUrlLink() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("2");
		}

		return isFlag;
	}

	public boolean isContractPhoneId() {// linkType==3
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("3");
		}

		return isFlag;
	}

	public boolean isBarePhoneId() {// linkType==4
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("4");
		}

		return isFlag;
	}
	
	public boolean isDynamicLink() {// linkType==5
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("5");
		}

		return isFlag;
	}
	
	/**百搭商品*/
	public boolean isBaidaProductId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("6");
		}

		return isFlag;
	}
	
	public boolean isPkgbuyJimuId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("7");
		}

		return isFlag;
	}
	
	public boolean isPkgbuyFlowId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("8");
		}

		return isFlag;
	}
	
	public boolean isPkgbuySelf4gId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("9");
		}

		return isFlag;
	}
	
	public boolean isBaida4GProductId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("10");
		}

		return isFlag;
	}
	
	/**
	 * No predicate exists for code 11; this one tests code 12.
	 */
	public boolean isVirtualNoProductId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("12");
		}

		return isFlag;
	}
	
	public boolean isSelPkgAndPhoneId() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("13");
		}

		return isFlag;
	}
	
	public boolean isKefuFunc() {
		boolean isFlag = false;
		if (this.linkType != null) {
			isFlag = this.linkType.equalsIgnoreCase("14");
		}

		return isFlag;
	}

	public boolean isLX4GSinglePackage() {
	    boolean isFlag = false;
	    if (this.linkType != null) {
	        isFlag = this.linkType.equalsIgnoreCase("15");
	    }

	    return isFlag;
	}

	public boolean isFlyYoung4GLlSinglePackage() {
	    boolean isFlag = false;
	    if (this.linkType != null) {
	        isFlag = this.linkType.equalsIgnoreCase("16");
	    }

	    return isFlag;
	}
	
	/**
	 * Only types 0, 1, 2, 5, 12 and 13 are dispatched. Other codes, including those with their own
	 * predicates, end in the unknown-type toast.
	 */
	public void goTarget(final Context c) {
		// Only this branch sets isShare. The dynamic-link branch below opens a different activity
		// without it.
		if (isUrlLink()) {
			Intent intent = new Intent(c, CommWebkitActivity.class);
			intent.putExtra("TITLE", this.title);
			intent.putExtra("URL", this.link);
			intent.putExtra("isShare", true);
			c.startActivity(intent);
		} else if (isPageLink()) {
			ActionRouter router = new ActionRouter(c, this.link);
			Logger.info("Ava","link="+this.link);
			// 报错提示
			if (router.hasTarget()) {
				router.navigate();
			} else {
				ToastUtil.show(c.getApplicationContext(), "平台数据异常:相应页面不存在");
			}
		}else if(isDynamicLink()){
			Intent intent=new Intent(c,OnlineBusinessWebkitActivity.class);
			intent.putExtra("TITLE", this.title);
			// Dynamic links pass through StringUtils.formatUrl before they go into the URL extra,
			// unlike the raw link used for code 2.
			intent.putExtra("URL", StringUtils.formatUrl(this.link));
			c.startActivity(intent);
		}else if(isVirtualNoProductId()){
			String phoneNo = "";
			// MyApplication.communicationManager must already be set, because its userId is read
			// directly. A stored virtual number opens CallLogActivity; an empty one opens
			// BuyVirtualNumberActivity. Both receive link as the id extra.
			phoneNo = SharedPrefs.getVirtualNumber(c, MyApplication.communicationManager.userId);
			if (StringUtils.isEmpty(phoneNo)) {
				Intent intent = new Intent(c, BuyVirtualNumberActivity.class);
				intent.putExtra("id", this.link);
				c.startActivity(intent);
			}else{
				Intent intent = new Intent(c, CallLogActivity.class);
				intent.putExtra("id", this.link);
				c.startActivity(intent);
			}
		}else if(isSelPkgAndPhoneId()){
			c.startActivity(new Intent(c, PhoneNumActivity.class));
		}else if(isRechargeFlow()){
			parseJsonGoDialog(c);
		} else {
			ToastUtil.show(c.getApplicationContext(), "平台数据异常:未知的链接类型");
		}
	}
	
	/**
	 * @Description 解析请求回来的Link 数据 为json格式~
	 */
	private void parseJsonGoDialog(final Context context){
		// A null or empty link does nothing: no dialog and no toast.
		if (this.link!=null&&!"".equals(this.link)) {
			try {
				String title = "";
				String desc = "";
				String leftName = "";
				String leftLink = "";
				String leftLinkType = "";
				String rightName = "";
				String rightLink = "";
				String rightLinkType = "";
				// getString throws JSONException when any of the eight keys is missing. The dialog
				// is then skipped and the error only logged, so all eight keys must be present
				// even when their values are empty.
				JSONObject json = NBSJSONObjectInstrumentation.init(this.link);
				title = json.getString("Title");
				desc = json.getString("Desc");
				leftName = json.getString("LeftName");
				leftLink = json.getString("LeftLink");
				leftLinkType = json.getString("LeftLinkType");
				rightName = json.getString("RightName");
				rightLink = json.getString("RightLink");
				rightLinkType = json.getString("RightLinkType");
				final AuthDialog dialog = new AuthDialog(context);
				dialog.setTitle(title);
				
				dialog.setContentText(desc);
				// A button label is set only when its name is non-empty, and its action is
				// attached only when both its link and its type are non-empty. For example,
				// LeftName "Later" with an empty LeftLink shows the left label but registers no
				// callback for it.
				if (!StringUtils.isEmpty(leftName)) {
					dialog.setSkipText(leftName);
					if (!StringUtils.isEmpty(leftLink)&&!StringUtils.isEmpty(leftLinkType)) {
						// The nested item keeps the default empty title, so any web view it opens
						// gets an empty TITLE extra.
						final CommonLinkItem mleftGo = new CommonLinkItem();
						mleftGo.link = leftLink;
						mleftGo.linkType = leftLinkType;
						// The left action is registered through setBackPressedListener, while the
						// right one uses setSureCallback.
						dialog.setBackPressedListener(new DialogCallback() {
							@Override
							public void onCallback() {
								// A nested link of type 0 parses its own JSON and shows another
								// dialog, so the chain can go on for as long as the data nests.
								mleftGo.goTarget(context);
							}
						});
					}
				}
				if (!StringUtils.isEmpty(rightName)) {
					dialog.setSureText(rightName);
					if (!StringUtils.isEmpty(rightLink)&&!StringUtils.isEmpty(rightLinkType)) {
						final CommonLinkItem mrightGo = new CommonLinkItem();
						mrightGo.link = rightLink;
						mrightGo.linkType = rightLinkType;
						dialog.setSureCallback(new DialogCallback() {
							public void onCallback() {
								mrightGo.goTarget(context);
							}
						});
					}
				}
				dialog.show();
			} catch (JSONException e) {
				// Parse failures are only logged, and the user sees nothing.
				Logger.error("link 数据解析异常~");
				e.printStackTrace();
			}
		}
	}
}
