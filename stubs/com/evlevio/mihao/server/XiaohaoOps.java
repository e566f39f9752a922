// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): xiaohao numbers (chosen
// from numbers.json, packages from packages.json), their orders, calls and messages. A number
// ordered with xhCreateOrder becomes the caller's once submitOrder has confirmed the order and it is
// paid (a zero-price order at confirmation). An order is paid when the payment notice reaches the
// server (paid), and only a paid order gets an invoice.
// A number bought by another network's user needs ID photos that pass IdentityOps' audit.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class XiaohaoOps {

    private static final String UNPAID = "PAY_WAIT";
    private static final String CANCELLED = "YQX";
    private static final String PAID = "PAY_SUCCESS";
    private static final String AUDIT_FAILED = "ORDER_A_ZJ_AUDITFAIL";
    /** offerType of a new number's order and of a renewal. */
    private static final String BUY = "196";
    private static final String RENEW = "9196";
    /** Type of an unsubscription order (MihaoDestory). */
    private static final String UNSUBSCRIBE = "2";

    /** A caller's xiaohao: the numbers.json item it was bought as, with its package (a month, or a year for type 2). */
    private static final class Line {
        final JsonObject item;
        JsonObject combo;
        final String number;
        final String startTime = now();
        java.time.LocalDate endDate = java.time.LocalDate.now();
        /** SMS its packages gave. */
        int sms;
        boolean open = true;

        Line(JsonObject item, JsonObject combo) {
            this.item = item;
            this.number = item.get("phoneNumber").getAsString();
            renew(combo);
        }

        /** Another period of combo from the line's end date, with its SMS. */
        void renew(JsonObject combo) {
            this.combo = combo;
            endDate = "2".equals(combo.get("tcTypeId").getAsString()) ? endDate.plusYears(1) : endDate.plusMonths(1);
            sms += combo.get("dx").getAsInt();
        }
    }

    private static final class Order {
        final String orderId;
        final String userId;
        final JsonObject number;
        final String offerType;
        final JsonObject combo;
        final String created = now();
        String status = UNPAID;
        String statusDesc = "待支付";
        /** Confirmed with submitOrder. */
        boolean submitted;
        /** Confirmed by the pay screen (SubmitOrderRequest, which sends PayMethod): qryOrderInfo answers it in that screen's codes. */
        boolean payScreen;
        /** The e-invoice asked for with repairInvoice (topType, topText, email, taxPayerNo), or null. */
        JsonObject invoice;

        Order(String orderId, String userId, JsonObject number, String offerType, JsonObject combo) {
            this.orderId = orderId;
            this.userId = userId;
            this.number = number;
            this.offerType = offerType;
            this.combo = combo;
        }
    }

    private static final class Message {
        final String id;
        final String from;
        final String to;
        final String content;
        final String time = now();
        final long timestamp = System.currentTimeMillis();
        boolean read;

        Message(String id, String from, String to, String content) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.content = content;
        }
    }

    private final Catalogue catalogue;
    private final AccountOps accounts;
    /** IdentityOps' ID photo audit: user id, front, back and hand-held photo ids. */
    IdentityCheck photosPass;
    private final Map<String, Line> lines = new HashMap<>();
    private final Map<String, String> logoffTimes = new HashMap<>();
    private final Set<String> taken = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> calls = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** qryDistinguishCall switches of each user: isSuspension, isPush, isMessage, "1" on and "0" off. */
    private final Map<String, JsonObject> switches = new HashMap<>();
    /** xhQueryOnOrOff state of each user's xiaohao, as xhSetOnOrOff last set it. */
    private final Map<String, String> disturb = new HashMap<>();
    private int serial;

    XiaohaoOps(Catalogue catalogue, AccountOps accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    JsonElement mainInfo(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = lines.get(account.userId);
        JsonObject data = new JsonObject();
        data.addProperty("isXiaoHao", line == null ? "1" : "0");
        data.addProperty("xiaoHaoNum", line == null ? "" : line.number);
        data.addProperty("overdates", line == null ? "0"
                : String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), line.endDate)));
        data.addProperty("hasNotes", line == null ? "0" : String.valueOf(Math.max(0, smsLeft(line))));
        data.addProperty("phoneNum", account.phone);
        data.addProperty("nickName", account.nickName);
        data.addProperty("protraitUrl", account.headImg == null ? "" : accounts.headImgUrl(account));
        data.addProperty("startTime", line == null ? "" : line.startTime);
        data.addProperty("endTime", line == null ? "" : line.endDate + " 23:59:59");
        data.addProperty("logoffTime", logoffTimes.getOrDefault(account.userId, ""));
        data.addProperty("overdateCode", "");
        for (String key : new String[] {"provinceCode", "provinceName", "cityCode", "cityName"}) {
            data.addProperty(key, line == null ? "" : line.item.get(key).getAsString());
        }
        data.addProperty("retainDays", "");
        data.addProperty("xhProviceName", line == null ? "" : line.item.get("provinceName").getAsString());
        data.addProperty("xhCityName", line == null ? "" : line.item.get("cityName").getAsString());
        data.addProperty("isIdentityAuth", account.identityAuth);
        return data;
    }

    /** xhSelectionList: numbers for sale in the asked province and city, holding contnumber. */
    JsonElement selectionList(Call call) {
        String province = call.get("ProvinceCode");
        String city = call.get("AreaCode");
        String part = call.get("contnumber");
        JsonArray selection = new JsonArray();
        for (JsonElement element : catalogue.list("numbers")) {
            JsonObject number = element.getAsJsonObject();
            String phone = number.get("phoneNumber").getAsString();
            if (!taken.contains(phone) && phone.contains(part)
                    && (province.isEmpty() || province.equals(number.get("provinceCode").getAsString()))
                    && (city.isEmpty() || city.equals(number.get("cityCode").getAsString()))) {
                selection.add(number);
            }
        }
        JsonObject list = new JsonObject();
        list.add("selection", selection);
        JsonObject data = new JsonObject();
        data.add("selectionList", list);
        return data;
    }

    /** xhProductInfo: the package types of packages.json. */
    JsonElement productInfo(Call call) {
        JsonObject data = new JsonObject();
        data.add("tctypes", catalogue.list("packages"));
        return data;
    }

    /**
     * xhCreateOrder: a new number for sale (held until the order is cancelled), a renewal of the
     * caller's own, or (Type 2) the unsubscription of the caller's own, which gives it up at once
     * and has nothing to pay.
     */
    JsonElement createOrder(Call call) {
        AccountOps.Account account = accounts.session(call);
        String wanted = call.need("XiaoHao");
        boolean unsubscribe = UNSUBSCRIBE.equals(call.get("Type"));
        JsonObject combo = unsubscribe ? line(account, wanted).combo.deepCopy() : combo(call.need("ComboId"));
        Line line = lines.get(account.userId);
        JsonObject number;
        String offerType;
        if (unsubscribe) {
            combo.addProperty("tcMxPrice", "0");
            number = line.item;
            offerType = UNSUBSCRIBE;
            cancellation(call);
        } else if (line != null && line.number.equals(wanted)) {
            number = line.item;
            offerType = RENEW;
        } else if (line != null) {
            throw new Reply.Refused("4002", "您已拥有小号");
        } else {
            number = forSale(wanted);
            offerType = BUY;
            taken.add(wanted);
        }
        Order order = new Order("MH" + (++serial), account.userId, number, offerType, combo);
        if (!unsubscribe) {
            orders.put(order.orderId, order);
        }

        JsonObject mainOrder = new JsonObject();
        mainOrder.addProperty("orderId", order.orderId);
        mainOrder.addProperty("opCode", offerType);
        mainOrder.addProperty("marketPrice", price(order));
        mainOrder.addProperty("realPrice", price(order));
        mainOrder.addProperty("userId", account.userId);
        mainOrder.addProperty("shopId", call.get("ShopId"));
        JsonObject item = new JsonObject();
        item.addProperty("generalType", "");
        item.addProperty("subNumber", wanted);
        item.addProperty("oldNumber", offerType.equals(RENEW) ? wanted : "");
        item.addProperty("uimType", "");
        item.addProperty("number", account.phone);
        item.add("prestoreAmount", number.get("prepayMent"));
        for (String key : new String[] {"provinceCode", "provinceName", "cityCode", "cityName"}) {
            item.add(key, number.get(key));
        }
        item.addProperty("opCode", offerType);
        item.add("minExpense", number.get("minAmount"));
        JsonObject numbers = new JsonObject();
        numbers.add("item", item);
        JsonObject subOrders = new JsonObject();
        subOrders.addProperty("subOrderId", order.orderId + "-1");
        subOrders.addProperty("subOrderType", offerType);
        subOrders.add("numbers", numbers);
        JsonObject data = new JsonObject();
        data.add("comboDescription", combo.get("tcMxName"));
        data.add("prestoreAmount", number.get("prepayMent"));
        data.addProperty("contractDescription", "");
        data.add("subOrders", subOrders);
        data.add("mainOrder", mainOrder);
        return data;
    }

    /** submitOrder: confirms an unpaid (or paid, not yet confirmed) order; a bought number paid for becomes the caller's xiaohao. */
    JsonElement submitOrder(Call call) {
        Order order = order(call);
        if (!UNPAID.equals(order.status) && !(PAID.equals(order.status) && !order.submitted)) {
            throw new Reply.Refused("4003", "订单状态不允许该操作");
        }
        if (BUY.equals(order.offerType) && "true".equals(call.get("isOthers"))) {
            JsonObject customer = com.google.gson.JsonParser.parseString(call.get("customerInfo").isEmpty() ? "{}" : call.get("customerInfo")).getAsJsonObject();
            if (!photosPass.test(order.userId, text(customer, "frontPicId"), text(customer, "backPicId"), text(customer, "handPicId"))) {
                order.status = AUDIT_FAILED;
                order.statusDesc = "证件审核未通过";
                throw new Reply.Refused("6208", "证件审核未通过，请在订单中重新上传证件");
            }
        }
        order.submitted = true;
        order.payScreen = call.has("PayMethod");
        if (PAID.equals(order.status) || Double.parseDouble(price(order)) == 0) {
            giveLine(order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("timeoutMinutes", "30");
        data.addProperty("attach", "");
        return data;
    }

    /** qryOrderInfo, with the order's e-invoice (invoiceInfo) once one was asked for; the pay screen's orders in its codes, 10100 unpaid and 20101 paid. */
    JsonElement orderInfo(Call call) {
        Order order = order(call);
        JsonObject data = orderJson(order);
        if (order.payScreen) {
            data.addProperty("orderStatusCode", UNPAID.equals(order.status) ? "10100" : PAID.equals(order.status) ? "20101" : order.status);
        }
        if (order.invoice != null) {
            JsonObject invoice = order.invoice.deepCopy();
            invoice.addProperty("amount", price(order));
            invoice.addProperty("statusCode", "1");
            invoice.addProperty("statusName", "发票开具中");
            data.add("invoiceInfo", invoice);
        }
        return data;
    }

    /** huoTiBinding on an order whose ID photos failed the audit: new photos, audited again; passed, it waits for payment. */
    JsonElement rebind(Call call) {
        Order order = order(call);
        if (!AUDIT_FAILED.equals(order.status)) {
            throw new Reply.Refused("4003", "订单状态不允许该操作");
        }
        if (!photosPass.test(order.userId, call.get("frontPicId"), call.get("backPicId"), call.get("handPicId"))) {
            throw new Reply.Refused("6208", "证件审核未通过，请重新上传证件");
        }
        order.status = UNPAID;
        order.statusDesc = "待支付";
        return null;
    }

    /** isOntheway: "true" while the caller has a new number's order not yet confirmed (submitOrder) or waiting for new ID photos. */
    JsonElement onTheWay(Call call) {
        AccountOps.Account account = accounts.session(call);
        boolean pending = false;
        for (Order order : orders.values()) {
            pending |= order.userId.equals(account.userId) && BUY.equals(order.offerType)
                    && (UNPAID.equals(order.status) && !order.submitted || AUDIT_FAILED.equals(order.status));
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", String.valueOf(pending));
        return data;
    }

    /** The payment notice of an unpaid order of this group: it is paid, and a renewal renews the line. False when there is no such order. */
    boolean paid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !UNPAID.equals(order.status)) {
            return false;
        }
        order.status = PAID;
        order.statusDesc = "支付成功";
        if (order.submitted) {
            giveLine(order);
        }
        Line line = lines.get(order.userId);
        if (RENEW.equals(order.offerType) && line != null && line.number.equals(order.number.get("phoneNumber").getAsString())) {
            line.renew(order.combo);
        }
        return true;
    }

    /** A bought number, confirmed and paid, becomes the caller's xiaohao. */
    private void giveLine(Order order) {
        if (BUY.equals(order.offerType) && !lines.containsKey(order.userId)) {
            lines.put(order.userId, new Line(order.number, order.combo));
        }
    }

    /** qryOrderList: the caller's orders, newest first, paged with PageIndex and PageSize. */
    JsonElement orderList(Call call) {
        AccountOps.Account account = accounts.session(call);
        JsonArray all = new JsonArray();
        for (Order order : orders.values()) {
            if (order.userId.equals(account.userId)) {
                all.add(orderJson(order));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            newestFirst.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(all.size()));
        data.add("dataList", Catalogue.page(newestFirst, page(call, "PageIndex", "pageIndex", 1),
                page(call, "PageSize", "pageSize", 0)));
        return data;
    }

    /** cancelOrder: an unpaid order only; a bought number goes back on sale. */
    JsonElement cancelOrder(Call call) {
        Order order = order(call);
        if (!UNPAID.equals(order.status)) {
            throw new Reply.Refused("4003", "订单状态不允许该操作");
        }
        order.status = CANCELLED;
        order.statusDesc = "已取消";
        if (BUY.equals(order.offerType)) {
            String number = order.number.get("phoneNumber").getAsString();
            Line line = lines.get(order.userId);
            if (line != null && line.number.equals(number)) {
                lines.remove(order.userId);
            }
            taken.remove(number);
        }
        return null;
    }

    /** xhCancellation: gives the caller's xiaohao up; the number goes back on sale. */
    JsonElement cancellation(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("XiaoHao"));
        lines.remove(account.userId);
        taken.remove(line.number);
        logoffTimes.put(account.userId, now());
        return null;
    }

    /** xhSetOpen: Status "true" opens the xiaohao, "false" closes it. */
    JsonElement setOpen(Call call) {
        line(accounts.session(call), call.get("XiaoHao")).open = Boolean.parseBoolean(call.need("Status"));
        return null;
    }

    /** xhIsOpen: status "open" or "close". */
    JsonElement isOpen(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("status", line(accounts.session(call), call.get("XiaoHao")).open ? "open" : "close");
        return data;
    }

    /** xhDial: an outgoing call from the open xiaohao, kept for callRecords; the data is the call id. */
    JsonElement dial(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = openLine(account, call.get("XiaoHao"));
        String target = call.need("Target");
        JsonObject region = catalogue.region(target);
        JsonObject record = new JsonObject();
        String id = String.valueOf(++serial);
        record.addProperty("count", 1);
        record.addProperty("calledNo", target);
        record.addProperty("callType", "1");
        record.addProperty("id", id);
        record.addProperty("beginTime", now());
        record.addProperty("isMihao", "1");
        record.addProperty("useCount", "1");
        record.addProperty("userName", "");
        record.addProperty("dbid", id);
        record.add("city", region.get("cityName"));
        record.add("area", region.get("provinceName"));
        record.addProperty("virtualNo", line.number);
        calls.computeIfAbsent(account.userId, u -> new ArrayList<>()).add(0, record);
        return new JsonPrimitive(id);
    }

    /** callRecords: the caller's calls from virtualNo begun after lastTime, newest first. */
    JsonElement callRecords(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("virtualNo"));
        String after = call.get("lastTime");
        JsonArray callInfo = new JsonArray();
        for (JsonObject record : calls.getOrDefault(account.userId, new ArrayList<>())) {
            if (record.get("virtualNo").getAsString().equals(line.number)
                    && record.get("beginTime").getAsString().compareTo(after) > 0) {
                callInfo.add(record);
            }
        }
        JsonObject data = new JsonObject();
        data.add("callInfo", callInfo);
        data.addProperty("phoneNo", account.phone);
        data.addProperty("virtualNo", line.number);
        return data;
    }

    /** xhSendSms: one message per number in CalledNo (comma separated); one sent to another xiaohao arrives there unread. */
    JsonElement sendSms(Call call) {
        Line line = openLine(accounts.session(call), call.get("XiaoHao"));
        String content = call.need("Content");
        for (String to : call.need("CalledNo").split("[,;]")) {
            if (!to.trim().isEmpty()) {
                messages.add(new Message(String.valueOf(++serial), line.number, to.trim(), content));
            }
        }
        return null;
    }

    /** unReadList: one entry per correspondent of the xiaohao, with its last message; unreadcount counts unread ones. */
    JsonElement unreadList(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("virtualNo"));
        Map<String, List<Message>> threads = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            String other = line.number.equals(message.from) ? message.to
                    : line.number.equals(message.to) ? message.from : null;
            if (other != null) {
                threads.computeIfAbsent(other, o -> new ArrayList<>()).add(message);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Message>> thread : threads.entrySet()) {
            Message last = thread.getValue().get(0);
            JsonObject item = messageJson(last, account, line);
            item.addProperty("sent_number", thread.getKey());
            item.addProperty("row_count", String.valueOf(thread.getValue().size()));
            item.addProperty("last_sent_number", last.from);
            item.addProperty("last_sent_time", last.time);
            item.addProperty("last_sent_content", last.content);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("unreadcount", String.valueOf(unread(line.number, null).size()));
        data.add("unreadlist", list);
        return data;
    }

    /** unReadDetail: the messages between the xiaohao and receiveno, oldest first. */
    JsonElement unreadDetail(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("xiaoHao"));
        String other = call.need("receiveno");
        JsonArray list = new JsonArray();
        for (Message message : messages) {
            if ((message.from.equals(line.number) && message.to.equals(other))
                    || (message.from.equals(other) && message.to.equals(line.number))) {
                list.add(messageJson(message, account, line));
            }
        }
        JsonObject data = new JsonObject();
        data.add("unreadlist", list);
        return data;
    }

    /** readed: marks read what receiveno sent to the xiaohao. */
    JsonElement readed(Call call) {
        Line line = line(accounts.session(call), call.get("xiaoHao"));
        for (Message message : unread(line.number, call.need("receiveno"))) {
            message.read = true;
        }
        return null;
    }

    /** {orderId, userId, price, subject} of an unpaid order, for PayOps; null if there is none. */
    JsonObject payable(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !UNPAID.equals(order.status)) {
            return null;
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("orderId", order.orderId);
        bill.addProperty("userId", order.userId);
        bill.addProperty("price", price(order));
        bill.addProperty("subject", (RENEW.equals(order.offerType) ? "小号续费" : "小号")
                + order.number.get("phoneNumber").getAsString() + order.combo.get("tcMxName").getAsString());
        return bill;
    }

    /** repairInvoice: an e-invoice for a paid order, once; it is then being issued (invoice state "1"). */
    JsonElement repairInvoice(Call call) {
        Order order = order(call);
        if (!PAID.equals(order.status)) {
            throw new Reply.Refused("4008", "订单未支付，暂不能开具发票");
        }
        if (order.invoice != null) {
            throw new Reply.Refused("4009", "发票已申请");
        }
        order.invoice = new JsonObject();
        for (String key : new String[] {"topType", "topText", "email", "taxPayerNo"}) {
            order.invoice.addProperty(key, call.get(key));
        }
        return null;
    }

    /** qryDistinguishCall: the caller's switches. */
    JsonElement distinguishCall(Call call) {
        return switches(accounts.session(call)).deepCopy();
    }

    /** distinguishCall: type 1 (floating window), 2 (call push) or 3 (SMS push) set by isCheck "true"/"false". */
    JsonElement editDistinguishCall(Call call) {
        String[] names = {"isSuspension", "isPush", "isMessage"};
        int type = call.number("type", 0);
        if (type < 1 || type > names.length) {
            throw new Reply.Refused("9001", "参数错误type", true);
        }
        switches(accounts.session(call)).addProperty(names[type - 1], Boolean.parseBoolean(call.need("isCheck")) ? "1" : "0");
        return null;
    }

    /** xhQueryOnOrOff: isOpen as xhSetOnOrOff last set it ("true" until then). */
    JsonElement queryDisturb(Call call) {
        AccountOps.Account account = accounts.session(call);
        line(account, call.get("XiaoHao"));
        JsonObject data = new JsonObject();
        data.addProperty("isOpen", disturb.getOrDefault(account.userId, "true"));
        return data;
    }

    /** xhSetOnOrOff: Status "true" or "false". */
    JsonElement setDisturb(Call call) {
        AccountOps.Account account = accounts.session(call);
        line(account, call.get("XiaoHao"));
        String status = call.need("Status");
        if (!status.equals("true") && !status.equals("false")) {
            throw new Reply.Refused("9001", "参数错误Status", true);
        }
        disturb.put(account.userId, status);
        return null;
    }

    /** xhQueryUsedDays: days since the xiaohao was taken (the first counts), its number and region. */
    JsonElement usedDays(Call call) {
        Line line = line(accounts.session(call), call.get("XiaoHao", "xiaoHao"));
        long days = java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(line.startTime.substring(0, 10)), java.time.LocalDate.now()) + 1;
        JsonObject data = new JsonObject();
        data.addProperty("xiaoHaoNum", line.number);
        data.addProperty("useDays", String.valueOf(days));
        data.addProperty("address", line.item.get("provinceName").getAsString() + line.item.get("cityName").getAsString());
        return data;
    }

    /**
     * xh6MonthUsedInfo: per month, this one and the five before, the xiaohao's calls out (callTimes),
     * calls in (calledTimes) and SMS sent (phoneNote). Minutes stay 0: a call placed with xhDial
     * has no length here. Both reply forms the app reads are given: data.userInfo and
     * fieldData.data.usedInfo.
     */
    JsonObject sixMonthUsedInfo(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("XiaoHao", "xiaoHao"));
        JsonArray months = new JsonArray();
        java.time.YearMonth month = java.time.YearMonth.now();
        for (int i = 0; i < 6; i++, month = month.minusMonths(1)) {
            String key = month.toString();
            JsonObject item = new JsonObject();
            item.addProperty("month", key);
            item.addProperty("callMinute", "0");
            item.addProperty("callTimes", String.valueOf(usage(account, line, "1", key).size()));
            item.addProperty("calledMinute", "0");
            item.addProperty("calledTimes", String.valueOf(usage(account, line, "2", key).size()));
            item.addProperty("phoneNote", String.valueOf(usage(account, line, "3", key).size()));
            months.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", months);
        JsonObject used = new JsonObject();
        used.add("usedInfo", months);
        JsonObject fieldData = new JsonObject();
        fieldData.add("data", used);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("fieldData", fieldData);
        return body;
    }

    /**
     * xhUseDetails: the month's (Month, yyyy-MM) records of CallType (1 calls out, 2 calls in,
     * 3 SMS), newest first, paged with PageNo and PageSize, and the month's totals.
     */
    JsonElement useDetails(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("XiaoHao"));
        String month = call.get("Month").isEmpty() ? java.time.YearMonth.now().toString() : call.get("Month");
        String type = call.get("CallType").isEmpty() ? "1" : call.get("CallType");
        JsonObject data = new JsonObject();
        data.addProperty("callTimes", String.valueOf(usage(account, line, "1", month).size()));
        data.addProperty("callMinute", "0");
        data.addProperty("calledTimes", String.valueOf(usage(account, line, "2", month).size()));
        data.addProperty("calledMinute", "0");
        data.addProperty("phoneNote", String.valueOf(usage(account, line, "3", month).size()));
        data.add("phoneDetails", Catalogue.page(usage(account, line, type, month),
                call.number("PageNo", 1), call.number("PageSize", 0)));
        return data;
    }

    /** delCallRecords: removes the caller's records ids (comma separated, or "all" of the line) of callType (1/2 calls, 3 SMS; none: calls of either kind). */
    JsonElement deleteRecords(Call call) {
        AccountOps.Account account = accounts.session(call);
        Line line = line(account, call.get("virtualNo"));
        Set<String> ids = new HashSet<>(java.util.Arrays.asList(call.need("ids").split("[,;]")));
        boolean all = ids.contains("all");
        if ("3".equals(call.get("callType"))) {
            messages.removeIf(message -> message.from.equals(line.number) && (all || ids.contains(message.id)));
        } else {
            calls.getOrDefault(account.userId, new ArrayList<>()).removeIf(record -> all
                    ? (call.get("callType").isEmpty() || call.get("callType").equals(record.get("callType").getAsString())) && line.number.equals(record.get("virtualNo").getAsString())
                    : ids.contains(record.get("id").getAsString()));
        }
        return null;
    }

    /** The records of type (1 calls out, 2 calls in, 3 SMS sent) of line in month, newest first. */
    private JsonArray usage(AccountOps.Account account, Line line, String type, String month) {
        JsonArray records = new JsonArray();
        if ("3".equals(type)) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message message = messages.get(i);
                if (message.from.equals(line.number) && message.time.startsWith(month)) {
                    records.add(detail(message.id, "3", message.to, message.time, "1"));
                }
            }
            return records;
        }
        for (JsonObject record : calls.getOrDefault(account.userId, new ArrayList<>())) {
            String begin = record.get("beginTime").getAsString();
            if (type.equals(record.get("callType").getAsString()) && line.number.equals(record.get("virtualNo").getAsString())
                    && begin.startsWith(month)) {
                records.add(detail(record.get("id").getAsString(), type, record.get("calledNo").getAsString(), begin, "0"));
            }
        }
        return records;
    }

    private static JsonObject detail(String id, String type, String other, String time, String count) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("callType", type);
        item.addProperty("phoneNum", other);
        item.addProperty("callName", "");
        item.addProperty("callDate", time.substring(0, 10));
        // the call's length in seconds: a call placed with xhDial has no length here
        item.addProperty("callTime", "0");
        item.addProperty("count", count);
        return item;
    }

    private JsonObject switches(AccountOps.Account account) {
        return this.switches.computeIfAbsent(account.userId, u -> {
            JsonObject flags = new JsonObject();
            flags.addProperty("isSuspension", "0");
            flags.addProperty("isPush", "1");
            flags.addProperty("isMessage", "1");
            return flags;
        });
    }

    private List<Message> unread(String number, String from) {
        List<Message> unread = new ArrayList<>();
        for (Message message : messages) {
            if (!message.read && message.to.equals(number) && (from == null || from.equals(message.from))) {
                unread.add(message);
            }
        }
        return unread;
    }

    private static JsonObject messageJson(Message message, AccountOps.Account account, Line line) {
        JsonObject item = new JsonObject();
        item.addProperty("sent_number", message.from);
        item.addProperty("sent_time", message.time);
        item.addProperty("sent_content", message.content);
        item.addProperty("sms_receive_no", line.number.equals(message.to) ? account.phone : message.to);
        item.addProperty("sms_receive_xh", line.number);
        item.addProperty("sent_timestamp", String.valueOf(message.timestamp));
        item.addProperty("smsid", message.id);
        return item;
    }

    /** The caller's xiaohao; a number the call names must be it. */
    private Line line(AccountOps.Account account, String number) {
        Line line = lines.get(account.userId);
        if (line == null || (!number.isEmpty() && !number.equals(line.number))) {
            throw new Reply.Refused("4001", "您暂无该小号");
        }
        return line;
    }

    private Line openLine(AccountOps.Account account, String number) {
        Line line = line(account, number);
        if (!line.open) {
            throw new Reply.Refused("4004", "小号已关闭");
        }
        return line;
    }

    private Order order(Call call) {
        AccountOps.Account account = accounts.session(call);
        Order order = orders.get(call.need("OrderId", "orderId"));
        if (order == null || !order.userId.equals(account.userId)) {
            throw new Reply.Refused("4005", "订单不存在");
        }
        return order;
    }

    private JsonObject forSale(String phone) {
        for (JsonElement number : catalogue.list("numbers")) {
            if (phone.equals(number.getAsJsonObject().get("phoneNumber").getAsString()) && !taken.contains(phone)) {
                return number.getAsJsonObject();
            }
        }
        throw new Reply.Refused("4006", "该号码不可订购");
    }

    private JsonObject combo(String id) {
        for (JsonElement type : catalogue.list("packages")) {
            for (JsonElement combo : type.getAsJsonObject().getAsJsonArray("tcmxs")) {
                if (id.equals(combo.getAsJsonObject().get("tcMxId").getAsString())) {
                    return combo.getAsJsonObject();
                }
            }
        }
        throw new Reply.Refused("4007", "套餐不存在");
    }

    private static String price(Order order) {
        return order.combo.get("tcMxPrice").getAsString();
    }

    private static JsonObject orderJson(Order order) {
        String number = order.number.get("phoneNumber").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("orderId", order.orderId);
        json.addProperty("orderPrice", price(order));
        json.addProperty("orderStatusCode", order.status);
        json.addProperty("orderStatusDescription", order.statusDesc);
        json.addProperty("orderCreatedDate", order.created);
        json.addProperty("orderPayedDate", "");
        json.addProperty("userId", order.userId);
        json.add("comboDescription", order.combo.get("tcMxName"));
        json.addProperty("phoneNumber", number);
        json.addProperty("phone_Number", number);
        json.addProperty("orderType", order.offerType);
        json.addProperty("offerType", order.offerType);
        json.addProperty("payConfirmed", "0");
        // invoice state: "0" one can be asked for (paid), "1" being issued, "4" none (not paid)
        json.addProperty("statusCode", order.invoice != null ? "1" : PAID.equals(order.status) ? "0" : "4");
        json.addProperty("statusName", order.invoice != null ? "发票开具中" : PAID.equals(order.status) ? "申请发票" : "");
        return json;
    }

    private static int page(Call call, String key, String otherKey, int otherwise) {
        return call.number(key, call.number(otherKey, otherwise));
    }

    /** SMS of the line's packages (dx) not yet sent from it. */
    private int smsLeft(Line line) {
        int sent = 0;
        for (Message message : messages) {
            if (message.from.equals(line.number)) {
                sent++;
            }
        }
        return line.sms - sent;
    }

    /** IdentityOps.passes. */
    interface IdentityCheck {
        boolean test(String userId, String front, String back, String hand);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
