// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): xiaohao numbers (chosen
// from numbers.json, packages from packages.json), their orders, calls and messages. A number
// ordered with xhCreateOrder becomes the caller's once submitOrder confirms the order; the order
// stays unpaid, as the billing stand-in answers.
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
    /** offerType of a new number's order and of a renewal. */
    private static final String BUY = "196";
    private static final String RENEW = "9196";

    /** A caller's xiaohao: the numbers.json item it was bought as. */
    private static final class Line {
        final JsonObject item;
        final String number;
        final String startTime = now();
        boolean open = true;

        Line(JsonObject item) {
            this.item = item;
            this.number = item.get("phoneNumber").getAsString();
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
    private final Map<String, Line> lines = new HashMap<>();
    private final Map<String, String> logoffTimes = new HashMap<>();
    private final Set<String> taken = new HashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> calls = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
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
        data.addProperty("overdates", "0");
        data.addProperty("hasNotes", line != null && unread(line.number, null).size() > 0 ? "1" : "0");
        data.addProperty("phoneNum", account.phone);
        data.addProperty("nickName", account.nickName);
        data.addProperty("protraitUrl", "");
        data.addProperty("startTime", line == null ? "" : line.startTime);
        data.addProperty("endTime", "");
        data.addProperty("logoffTime", logoffTimes.getOrDefault(account.userId, ""));
        data.addProperty("overdateCode", "");
        for (String key : new String[] {"provinceCode", "provinceName", "cityCode", "cityName"}) {
            data.addProperty(key, line == null ? "" : line.item.get(key).getAsString());
        }
        data.addProperty("retainDays", "");
        data.addProperty("xhProviceName", line == null ? "" : line.item.get("provinceName").getAsString());
        data.addProperty("xhCityName", line == null ? "" : line.item.get("cityName").getAsString());
        data.addProperty("isIdentityAuth", "0");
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

    /** xhCreateOrder: a new number for sale (held until the order is cancelled) or a renewal of the caller's own. */
    JsonElement createOrder(Call call) {
        AccountOps.Account account = accounts.session(call);
        String wanted = call.need("XiaoHao");
        JsonObject combo = combo(call.need("ComboId"));
        Line line = lines.get(account.userId);
        JsonObject number;
        String offerType;
        if (line != null && line.number.equals(wanted)) {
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
        orders.put(order.orderId, order);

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

    /** submitOrder: confirms an unpaid order; a bought number becomes the caller's xiaohao. */
    JsonElement submitOrder(Call call) {
        Order order = order(call);
        if (!UNPAID.equals(order.status)) {
            throw new Reply.Refused("4003", "订单状态不允许该操作");
        }
        if (BUY.equals(order.offerType) && !lines.containsKey(order.userId)) {
            lines.put(order.userId, new Line(order.number));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("timeoutMinutes", "30");
        data.addProperty("attach", "");
        return data;
    }

    /** qryOrderInfo. */
    JsonElement orderInfo(Call call) {
        return orderJson(order(call));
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
        json.addProperty("phone_number", number);
        json.addProperty("orderType", order.offerType);
        json.addProperty("offerType", order.offerType);
        json.addProperty("payConfirmed", "0");
        return json;
    }

    private static int page(Call call, String key, String otherKey, int otherwise) {
        return call.number(key, call.number(otherKey, otherwise));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
