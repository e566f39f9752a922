// Part of the backend stand-in (http://203.0.113.10:8081/mh-api/..., which can't be had): recharge
// orders (bankCardInfo, BuyCard), prepaid cards (FCInfo, CardBuyInfo), discounts, pay ways and the
// pay data of any order (qryPayment2, qryPayMethod, payOrderAli, wxPay). Discounts, pay ways and
// cards come from discounts.json, payways.json, paymethods.json and cards.json. An order is paid
// when Alipay's payment notice for the order string this server signed reaches notify_url (notify);
// the billing stand-in answers unpaid, and sends no notice then.
package com.evlevio.mihao.server;

import com.evlevio.mihao.common.util.Base64Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class PayOps {

    /** Recharge (bankCardInfo Type) and prepaid-card (FCInfo Type) kinds: call credit in fen, data in KB. */
    private static final String CHARGE = "1";
    private static final String FLOW = "2";
    private static final String UNPAID = "PAY_WAIT";
    private static final String MERCHANT = "mihao-pay";

    /** A recharge or card order of this group. */
    private static final class Order {
        final String orderId;
        final String userId;
        final String phone;
        final String type;
        final String amount;
        final String price;
        final String flow;
        final String subject;
        final String created = now();
        final String shopId;
        final String salesProId;

        Order(String orderId, String userId, String phone, String type, String amount, String price,
                String flow, String subject, String shopId, String salesProId) {
            this.orderId = orderId;
            this.userId = userId;
            this.phone = phone;
            this.type = type;
            this.amount = amount;
            this.price = price;
            this.flow = flow;
            this.subject = subject;
            this.shopId = shopId;
            this.salesProId = salesProId;
        }
    }

    private final Catalogue catalogue;
    /** Other groups' orders by id: {orderId, userId, price, subject}, or null. */
    private final Function<String, JsonObject> otherOrders;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Balance of each number: call credit in fen and data in KB, raised by prepaid cards. */
    private final Map<String, long[]> balances = new HashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    /** This group's orders whose payment notice came. */
    private final Set<String> paid = new HashSet<>();
    /** http://127.0.0.1:port of this server, for the notify_url of the order strings. */
    String base = "";
    private int serial;

    PayOps(Catalogue catalogue, Function<String, JsonObject> otherOrders) {
        this.catalogue = catalogue;
        this.otherOrders = otherOrders;
    }

    boolean holds(String orderId) {
        return orders.containsKey(orderId);
    }

    /**
     * qryDiscount: the call-credit (hf) and data (ll) discounts of discounts.json, with a tip built
     * from them, and the data page's link to the 4G packages (page code 100009).
     */
    JsonElement discounts(Call call) {
        JsonArray hf = new JsonArray();
        JsonArray ll = new JsonArray();
        StringBuilder tip = new StringBuilder();
        for (JsonElement element : catalogue.list("discounts")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject discount = new JsonObject();
            discount.add("amount", item.get("fee"));
            discount.add("DiscountRate", item.get("discount"));
            discount.add("EndTime", item.get("endtime"));
            if ("hf".equals(item.get("kind").getAsString())) {
                hf.add(discount);
                tip.append(tip.length() == 0 ? "" : "，").append("充值").append(item.get("fee").getAsString())
                        .append("元实付").append(pay(item)).append("元");
            } else {
                ll.add(discount);
            }
        }
        JsonObject data = new JsonObject();
        data.add("hfList", items(hf));
        data.add("llList", items(ll));
        data.addProperty("HfWxts", tip.toString());
        JsonObject lte = new JsonObject();
        lte.addProperty("linkType", "1");
        lte.addProperty("link", "100009");
        data.add("LlbConfig", lte);
        return data;
    }

    /** bankCardInfo: a recharge order of PayAmount yuan for PhoneNumber (Type 1 call credit, 2 data), priced with its discount. */
    JsonElement bankCardInfo(Call call) {
        Order order = recharge(call, call.need("PhoneNumber"), call.get("Type").isEmpty() ? CHARGE : call.get("Type"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("orderPrice", order.price);
        data.addProperty("orderStatus", UNPAID);
        data.addProperty("orderCreatedDate", order.created);
        data.addProperty("flow", order.flow);
        return data;
    }

    /** bankTelePayment: a call-credit recharge order of PayAmount yuan for the fixed line Account. */
    JsonElement bankTelePayment(Call call) {
        return placed(recharge(call, call.need("Account"), CHARGE));
    }

    /** A new order as the XML ops (BuyCard, bankTelePayment) answer it. */
    private static JsonObject placed(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("OrderId", order.orderId);
        data.addProperty("OrderPrice", order.price);
        data.addProperty("OrderStatus", UNPAID);
        data.addProperty("OrderCreatedDate", order.created);
        data.addProperty("Flow", "");
        return data;
    }

    /** The call credit of phone in fen that prepaid cards gave. */
    long credit(String phone) {
        return balances.getOrDefault(phone, new long[2])[0];
    }

    private Order recharge(Call call, String phone, String type) {
        BigDecimal amount = yuan(call.need("PayAmount"));
        String kind = FLOW.equals(type) ? "ll" : "hf";
        String price = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String flow = "";
        for (JsonElement element : catalogue.list("discounts")) {
            JsonObject item = element.getAsJsonObject();
            if (kind.equals(item.get("kind").getAsString()) && amount.compareTo(yuan(item.get("fee").getAsString())) == 0) {
                price = pay(item);
                flow = item.has("flow") ? item.get("flow").getAsString() : "";
            }
        }
        if (FLOW.equals(type) && flow.isEmpty()) {
            throw new Reply.Refused("5101", "没有该面额的流量包");
        }
        String subject = FLOW.equals(type) ? "流量充值" + flow + "M" : "话费充值" + amount.toPlainString() + "元";
        return add(new Order("CZ" + (++serial), call.get("UserId"), phone, type, amount.toPlainString(), price,
                flow, subject, "", ""));
    }

    /** BuyCard: an order for the prepaid card product SalesProId (cards.json "salesProId"). */
    JsonElement buyCard(Call call) {
        String product = call.need("SalesProId");
        for (JsonElement element : catalogue.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (product.equals(card.get("salesProId").getAsString())) {
                return placed(add(new Order("KM" + (++serial), call.get("UserId"), "", card.get("type").getAsString(),
                        card.get("value").getAsString(), card.get("price").getAsString(), "",
                        card.get("name").getAsString(), call.get("ShopId"), product)));
            }
        }
        throw new Reply.Refused("5102", "该充值卡已下架");
    }

    /** CardBuyInfo: the card of a paid card order; an unpaid one has none yet. */
    JsonElement cardBuyInfo(Call call) {
        Order order = own(call, call.need("OrderId"));
        if (!paid.contains(order.orderId)) {
            throw new Reply.Refused("5103", "订单未支付");
        }
        for (JsonElement element : catalogue.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (order.salesProId.equals(card.get("salesProId").getAsString())) {
                JsonObject data = new JsonObject();
                data.add("CardNo", card.get("cardNo"));
                data.add("CardPwd", card.get("cardPwd"));
                return data;
            }
        }
        throw new Reply.Refused("5102", "该充值卡已下架");
    }

    /** FCInfo: recharges phoneNbr with the unused prepaid card cardPwd of the asked Type. */
    JsonElement fcInfo(Call call) {
        String phone = call.need("phoneNbr");
        String password = call.need("cardPwd");
        String type = call.get("Type").isEmpty() ? CHARGE : call.get("Type");
        for (JsonElement element : catalogue.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (password.equals(card.get("cardPwd").getAsString())) {
                if (usedCards.contains(password)) {
                    throw new Reply.Refused("5104", "该充值卡已使用");
                }
                if (!type.equals(card.get("type").getAsString())) {
                    throw new Reply.Refused("5105", FLOW.equals(type) ? "该卡不是流量卡" : "该卡不是话费卡");
                }
                usedCards.add(password);
                long value = Long.parseLong(card.get("value").getAsString());
                long[] balance = balances.computeIfAbsent(phone, p -> new long[2]);
                balance[FLOW.equals(type) ? 1 : 0] += value;
                String serial = String.valueOf(System.currentTimeMillis());
                JsonObject data = new JsonObject();
                data.addProperty("FCReqSerial", "REQ" + serial);
                data.addProperty("FCResSerial", "RES" + serial);
                data.addProperty("VoucherValue", FLOW.equals(type) ? "0" : String.valueOf(value));
                data.addProperty("RechargeFlag", "0");
                data.addProperty("RechargeFlowAmount", FLOW.equals(type) ? String.valueOf(value) : "0");
                data.addProperty("PayType", "1");
                data.addProperty("DestinationBalance", String.valueOf(balance[FLOW.equals(type) ? 1 : 0]));
                data.addProperty("DestinationBalanceUnit", FLOW.equals(type) ? "KB" : "分");
                data.addProperty("DestinationEffectiveTime", now());
                data.addProperty("DestinationExpirationTime", "");
                return data;
            }
        }
        throw new Reply.Refused("5106", "充值卡密码错误");
    }

    /**
     * qryRechargeInfo and qryOrderInfo of this group's orders. qryOrderInfo answers the codes its
     * reader (PayConfirmActivity) checks: 10100 waiting for payment; paid, 11105 recharged or 11108
     * card ready, a card order being of type 3. qryRechargeInfo answers PAY_WAIT or PAY_SUCCESS.
     */
    JsonElement orderInfo(Call call) {
        Order order = own(call, call.need("OrderId", "orderId"));
        boolean isPaid = paid.contains(order.orderId);
        boolean card = order.orderId.startsWith("KM");
        boolean shopCodes = "qryOrderInfo".equals(call.code);
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("shopId", order.shopId);
        data.addProperty("orderStatusCode", !shopCodes ? (isPaid ? "PAY_SUCCESS" : UNPAID) : !isPaid ? "10100" : card ? "11108" : "11105");
        data.addProperty("orderStatusDescription", isPaid ? "支付成功" : "待支付");
        data.addProperty("orderPrice", order.price);
        data.addProperty("orderCreatedDate", order.created);
        data.addProperty("orderPayedDate", "");
        data.addProperty("orderRemark", order.subject);
        data.addProperty("orderType", shopCodes && card ? "3" : order.type);
        data.addProperty("userId", order.userId);
        data.addProperty("phoneNumber", order.phone);
        data.addProperty("phone_number", order.phone);
        JsonObject item = new JsonObject();
        item.addProperty("phoneNumber", order.phone);
        item.addProperty("salesProId", order.salesProId);
        item.addProperty("salesProName", order.subject);
        item.addProperty("price", order.amount);
        item.addProperty("realPrice", order.price);
        item.addProperty("count", "1");
        item.addProperty("remark", order.flow);
        JsonArray items = new JsonArray();
        items.add(item);
        data.add("items", items);
        return data;
    }

    /** qryPayment2: the pay ways of payways.json offered in PayScene (empty means scene "0"), for an order that exists. */
    JsonElement payments(Call call) {
        JsonObject bill = bill(call.need("OrderId"));
        String scene = call.get("PayScene").isEmpty() ? "0" : call.get("PayScene");
        JsonArray ways = new JsonArray();
        for (JsonElement element : catalogue.list("payways")) {
            JsonObject way = element.getAsJsonObject();
            if (way.getAsJsonArray("scenes").contains(new com.google.gson.JsonPrimitive(scene))) {
                JsonObject item = way.deepCopy();
                item.remove("scenes");
                item.addProperty("LinkUrl", item.get("LinkUrl").getAsString()
                        .replace("{orderId}", bill.get("orderId").getAsString())
                        .replace("{price}", bill.get("price").getAsString()));
                ways.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items(ways));
        return data;
    }

    /** qryPayMethod: the pay methods of paymethods.json; Default marks the shop's (ShopId) default, else the file's. */
    JsonElement payMethods(Call call) {
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.list("paymethods")) {
            JsonObject method = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("Code", method.get("Code"));
            item.add("Text", method.get("Text"));
            item.add("Default", method.get("Default"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        JsonObject list = new JsonObject();
        list.add("Item", items);
        data.add("Items", list);
        return data;
    }

    /** payOrderAli: the order's Alipay order string, Base64 encoded. */
    JsonElement payOrderAli(Call call) {
        String order = orderString(bill(call.need("OrderId")));
        String sign = md5(order + "&key=" + MERCHANT);
        JsonObject data = new JsonObject();
        data.addProperty("payString", Base64Utils.encode(order + "&sign=\"" + sign + "\"&sign_type=\"MD5\""));
        return data;
    }

    /** wxPay: the order's WeChat pay request, signed over its fields. */
    JsonElement wxPay(Call call) {
        JsonObject bill = bill(call.need("OrderId"));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + md5(bill.get("orderId").getAsString() + bill.get("price").getAsString()).substring(0, 24);
        JsonObject data = new JsonObject();
        data.addProperty("appid", MERCHANT);
        data.addProperty("partnerid", MERCHANT);
        data.addProperty("prepayid", prepayId);
        data.addProperty("noncestr", nonce);
        data.addProperty("timestamp", timestamp);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("sign", md5("appid=" + MERCHANT + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + MERCHANT + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + MERCHANT).toUpperCase());
        return data;
    }

    /**
     * Alipay's payment notice (form fields out_trade_no, trade_status, sign): the order string this
     * server signed for an unpaid order, now paid. Answers the order's id; an order of another group
     * is that group's to mark.
     */
    String notify(Map<String, String> form) {
        JsonObject bill = bill(form.getOrDefault("out_trade_no", ""));
        if (!"TRADE_SUCCESS".equals(form.get("trade_status"))
                || !md5(orderString(bill) + "&key=" + MERCHANT).equals(form.get("sign"))) {
            throw new Reply.Refused("4010", "支付通知无效");
        }
        String orderId = bill.get("orderId").getAsString();
        if (orders.containsKey(orderId)) {
            paid.add(orderId);
        }
        return orderId;
    }

    private String orderString(JsonObject bill) {
        return "partner=\"" + MERCHANT + "\"&out_trade_no=\"" + bill.get("orderId").getAsString()
                + "\"&subject=\"" + bill.get("subject").getAsString() + "\"&total_fee=\""
                + bill.get("price").getAsString() + "\"&notify_url=\"" + base + "/mh-api/payment/notify\"";
    }

    private Order add(Order order) {
        orders.put(order.orderId, order);
        return order;
    }

    /** This group's order id, whose user id must match the call's when both are known. */
    private Order own(Call call, String orderId) {
        Order order = orders.get(orderId);
        String userId = call.get("UserId", "userId");
        if (order == null || (!userId.isEmpty() && !order.userId.isEmpty() && !userId.equals(order.userId))) {
            throw new Reply.Refused("4005", "订单不存在");
        }
        return order;
    }

    /** {orderId, userId, price, subject} of an unpaid order of any group. */
    private JsonObject bill(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && paid.contains(orderId)) {
            throw new Reply.Refused("4003", "订单已支付");
        }
        if (order != null) {
            JsonObject bill = new JsonObject();
            bill.addProperty("orderId", order.orderId);
            bill.addProperty("userId", order.userId);
            bill.addProperty("price", order.price);
            bill.addProperty("subject", order.subject);
            return bill;
        }
        JsonObject other = otherOrders.apply(orderId);
        if (other == null) {
            throw new Reply.Refused("4005", "订单不存在");
        }
        return other;
    }

    private static JsonObject items(JsonArray list) {
        JsonObject items = new JsonObject();
        items.add("item", list);
        return items;
    }

    /** What a discounts.json item costs: fee times discount, in yuan. */
    private static String pay(JsonObject item) {
        return yuan(item.get("fee").getAsString()).multiply(new BigDecimal(item.get("discount").getAsString()))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal yuan(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Reply.Refused("9001", "金额不正确", true);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
