package com.evlevio.mihao.promotion.comm;

import com.evlevio.mihao.communication.request.model.CustomerInfo;
import com.evlevio.mihao.communication.response.model.QueryCouponInfoItem;

import java.io.Serializable;

/**
 * The order being confirmed, passed as the "ConfirmOrderInfo" extra from AccessNetworkInfoActivity
 * (which adds the customer info) to ConfirmOrderInfoActivity. Fee and price fields are yuan
 * amounts as strings.
 */
public class ConfirmOrderInfo implements Serializable {

	public String orderId;
	public String goodsName;
	public String salesName;
	public String content;
	public String productId;
	public int productType;
	public String payMethodId;
	public String price;
	/**
	 * The coupon applied to the order, or null; its couponPrice is taken off the price.
	 */
	public QueryCouponInfoItem coupon;

	public String phoneNumber;
	public String phoneNumberDesc;
	public String phoneNumberCard;
	public String packageInfo;
	public String selectedPackage;
	public String numberPrepayFee;
	public String activationPrepayFee;

	public CustomerInfo customerInfo;
}
