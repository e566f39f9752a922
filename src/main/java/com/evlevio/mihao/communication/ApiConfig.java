package com.evlevio.mihao.communication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台接口参数取值<br />
 * Each constant carries the code sent to or read from the platform. Requests put the constant
 * itself into the content, and toString() gives that code.
 */
public class ApiConfig {

    /**
     * 帐号类型
     */
    public enum AccountType {
        UAM_PRODUCT_TYPE_MOBILE(1), UAM_PRODUCT_TYPE_MOBILE_AUTH(2), ELEC_MOBILE_ACCOUNT(3), ELEC_OTHERS_ACCOUNT(4);

        public final String code;

        AccountType(int code) {
            this.code = "" + code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 密码类型：服务密码、随机密码
     */
    public enum PasswordType {
        PRODUCT_PASSWD(1), AUTO_PASSWD(2);

        public final String code;

        PasswordType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 充值类型：话费、流量. The codes match the "chargeType" values of the pay screen.
     */
    public enum BankCardType {
        CHARGE(1), FLOW(2);

        public final String code;

        BankCardType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 号码频道. Replies carry the code as TypeId.
     */
    public enum ChannelType {
        ALL(0), TOP(1), LOVE(2), FREE(3), BUSINESS(4), OTHER(5), BD_FREE(6), BD_NICE(7);

        public final String code;

        ChannelType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 优惠券状态
     */
    public enum CouponStatus2 {
        ALL(0), USED(1), NOTUSED(2), EXPIRED(3);

        public final String code;

        CouponStatus2(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 配送时间. The codes are the ints the submit tasks take.
     */
    public enum DeliveryTimeType {
        WORKING_DAYS(1), NONWORKING_DAYS(2), EVERYDAY(3);

        public final String code;

        DeliveryTimeType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 支付方式. The codes are the ints the submit tasks take, so "1" is cash on delivery.
     */
    public enum PayMethod {
        ONLINE_PAYMENT(0), CASH_ON_DELIVERY(1), PAID_IN_INSTALLMENTS(2), TAKE_THEIR_OWN(3);

        public final String code;

        PayMethod(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 证件照片：正面、背面、手持
     */
    public enum PicType {
        FRONT(1), BACK(2), HAND(3);

        public final String code;

        PicType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 广告位
     */
    public enum AdPosition {
        GET_COLLECTION_LIST_FAIL(1), GET_MYADDRESS_FAIL(2), RESET_PASSWORD_FAIL(3), ORDERDONE_CHARGETYPE(4),
        RECHARGE_SUCCESS_FLOW4G(5), RECHARGE_FAIL_FLOW4G(6), LLB_ORDER_FLOW4G(7), PROMOTION_TOP(8),
        VIRTUALNO_SET(9), DIFFERENT_NETWORK_REGISTERUSER_SUCCESS(10), BROADBAND_ZONE(11), PAYMENT_RESULT(12);

        public final String code;

        AdPosition(int code) {
            this.code = "" + code;
        }

        /**
         * 宽带专区广告位
         */
        public static AdPosition getValue() {
            return BROADBAND_ZONE;
        }

        /**
         * 支付结果页广告位
         */
        public static AdPosition paymentResult() {
            return PAYMENT_RESULT;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 收入状态
     */
    public enum IncomeStatus {
        ALL(0), PREPARE(1), SUCCESS(2), FAIL(3);

        public final String code;

        IncomeStatus(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 生日提醒：提前几天提醒, NO for none
     */
    public enum RemindTime {
        NO(-1), TODAY(0), BEFORE_ONE(1), BEFORE_THREE(3), BEFORE_FIVE(5);

        public final String code;

        RemindTime(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 网点类型：宽带、物流
     */
    public enum OrganizationType {
        BROADBAND(1), LOGISTICS(2);

        public final String code;

        OrganizationType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 订单类型
     */
    public enum OrderType2 {
        GENERAL_ORDER(1, "普通订单");

        public final String code;

        public final String label;

        OrderType2(int code, String label) {
            this.code = "" + code;
            this.label = label;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 订单类型名称
     */
    public static class OrderTypes {
        /** 订单类型编码 -> 名称 */
        public static final Map<String, String> NAMES;

        static {
            Map<String, String> names = new HashMap<String, String>();
            for (OrderType2 type : OrderType2.values()) {
                names.put(type.code, type.label);
            }
            NAMES = Collections.unmodifiableMap(names);
        }
    }

    /**
     * 缴费产品类型
     */
    public enum ProductType {
        FIXEDNO(3);

        public final String code;

        ProductType(int code) {
            this.code = "" + code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /** 地区查询类型 */
    public enum ActionType {
    }

    /** 销售品查询动作 */
    public enum ActionType2 {
    }

    /** 应用类型 */
    public enum AppType {
    }

    /** 积分类型 */
    public enum CodeType {
    }

    /** 购机标志 */
    public enum GpFlag {
    }

    /** 营业厅区域类型 */
    public enum HallAreaType {
    }

    /** 号头类型 */
    public enum HeadNumberType {
    }

    /** 消息入口类型: the period a message list holds (sent today, this week, this month, earlier) */
    public enum MessageInType {
        TODAY, WEEK, MONTH, MORE
    }

    /** 订单查询类型 */
    public enum OrderType {
    }

    /** 靓号规则 */
    public enum PrettyPattern {
    }

    /** 销售品类型 */
    public enum ProductOfferType {
    }

    /** 跳转地址类型 */
    public enum RedirectUrlType {
    }

    /** 购物车动作类型 */
    public enum ShoppingCartActionType {
    }

    /** 排序方式 */
    public enum SortType {
    }
}
