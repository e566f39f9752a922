// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): the virtual number
// service (getVirtualNo, applyVirtualNo, unsubcribeVirtualNo, queryCallIn, setCallIn,
// queryCallTime, addCallTime, delCallTime) and the sales product details (qryBdSalesComInfo).
// The service (prefixes, rules, product id, numbers on offer) comes from virtualno.json, product
// details from salescominfo.json. Each logged-in user may hold one number, with an incoming-call
// switch and do-not-disturb periods of its own.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VirtualOps {

    /** A user's virtual number: incoming calls "1" on, "0" off; its do-not-disturb periods. */
    private static final class Line {
        final String number;
        String callIn = "1";
        final List<JsonObject> times = new ArrayList<>();

        Line(String number) {
            this.number = number;
        }
    }

    private final Catalogue catalogue;
    private final AccountOps accounts;
    private final Map<String, Line> lines = new HashMap<>();
    private int serial;

    VirtualOps(Catalogue catalogue, AccountOps accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    /** getVirtualNo: the caller's number (IsPalm "true"), else the free numbers ending in PhoneTail. */
    JsonElement getVirtualNo(Call call) {
        AccountOps.Account account = caller(call);
        JsonObject service = service();
        Line line = lines.get(account.userId);
        JsonObject data = new JsonObject();
        data.add("PrefixCall", service.get("prefixCall"));
        data.add("PrefixPhoneNumber", service.get("prefixPhoneNumber"));
        data.add("PrefixSMS", service.get("prefixSMS"));
        data.add("LogOffRules", service.get("logOffRules"));
        data.add("SalesProdId", service.get("salesProdId"));
        data.addProperty("IsPalm", line == null ? "false" : "true");
        data.addProperty("VirPhone", line == null ? "" : line.number);
        JsonArray free = new JsonArray();
        if (line == null) {
            for (JsonElement number : service.getAsJsonArray("numbers")) {
                if (!taken(number.getAsString()) && number.getAsString().endsWith(call.get("PhoneTail"))) {
                    free.add(number);
                }
            }
        }
        JsonObject items = new JsonObject();
        items.add("Item", free);
        data.add("Items", items);
        return data;
    }

    /** applyVirtualNo: gives the caller VirtualNo, a free number of the service. */
    JsonElement applyVirtualNo(Call call) {
        AccountOps.Account account = caller(call);
        String number = call.need("VirtualNo");
        if (lines.containsKey(account.userId)) {
            throw new Reply.Refused("5001", "您已申请小号");
        }
        boolean offered = false;
        for (JsonElement element : service().getAsJsonArray("numbers")) {
            offered |= element.getAsString().equals(number);
        }
        if (!offered || taken(number)) {
            throw new Reply.Refused("5002", "该号码已被占用，请重新选择");
        }
        lines.put(account.userId, new Line(number));
        return null;
    }

    /** unsubcribeVirtualNo: the caller's number is released with its settings. */
    JsonElement unsubscribe(Call call) {
        line(call);
        lines.remove(caller(call).userId);
        return null;
    }

    JsonElement queryCallIn(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("Status", line(call).callIn);
        return data;
    }

    /** setCallIn: OperType "0" turns incoming calls on, "1" off. */
    JsonElement setCallIn(Call call) {
        Line line = line(call);
        String operType = call.need("OperType");
        if (!operType.equals("0") && !operType.equals("1")) {
            throw new Reply.Refused("9001", "操作类型错误");
        }
        line.callIn = operType.equals("0") ? "1" : "0";
        return null;
    }

    JsonElement queryCallTime(Call call) {
        Line line = line(call);
        JsonObject items = new JsonObject();
        JsonArray list = new JsonArray();
        line.times.forEach(list::add);
        items.add("Item", list);
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(line.times.size()));
        data.add("Items", items);
        return data;
    }

    /**
     * addCallTime: TimeType "1" a daily period of HHmm times (an end before the start runs into the
     * next day), "0" a period of yyyyMMdd dates; a period must not end where it starts, nor a date
     * period before its start.
     */
    JsonElement addCallTime(Call call) {
        Line line = line(call);
        String type = call.need("TimeType");
        String start = call.need("StartTime");
        String end = call.need("EndTime");
        String pattern = type.equals("1") ? "HHmm" : type.equals("0") ? "yyyyMMdd" : null;
        if (pattern == null || !valid(start, pattern) || !valid(end, pattern)) {
            throw new Reply.Refused("9001", "时间格式不正确");
        }
        if (start.equals(end)) {
            throw new Reply.Refused("5003", "开始时间和结束时间不能相同");
        }
        if (type.equals("0") && end.compareTo(start) < 0) {
            throw new Reply.Refused("5003", "结束日期不能早于开始日期");
        }
        JsonObject item = new JsonObject();
        item.addProperty("TimeId", String.valueOf(++serial));
        item.addProperty("LimitType", type);
        item.addProperty("StartTime", start);
        item.addProperty("EndTime", end);
        item.addProperty("CreateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        line.times.add(item);
        return null;
    }

    JsonElement delCallTime(Call call) {
        Line line = line(call);
        String id = call.need("TimeId");
        if (!line.times.removeIf(item -> item.get("TimeId").getAsString().equals(id))) {
            throw new Reply.Refused("5004", "该时段不存在");
        }
        return null;
    }

    /** qryBdSalesComInfo: the salescominfo.json product of the given Id. */
    JsonElement salesComInfo(Call call) {
        String id = call.need("Id");
        for (JsonElement element : catalogue.list("salescominfo")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            if (id.equals(product.get("id").getAsString())) {
                JsonObject album = new JsonObject();
                album.add("items", product.remove("photoAlbum"));
                product.add("photoAlbum", album);
                return product;
            }
        }
        throw new Reply.Refused("5005", "商品不存在");
    }

    /** The logged-in caller; UserNo, when sent, must be the caller's own number. */
    private AccountOps.Account caller(Call call) {
        AccountOps.Account account = accounts.session(call);
        String userNo = call.get("UserNo");
        if (!userNo.isEmpty() && !userNo.equals(account.phone)) {
            throw new Reply.Refused("9002", "用户信息不符", true);
        }
        return account;
    }

    /** The caller's virtual number; refused when there is none yet. */
    private Line line(Call call) {
        Line line = lines.get(caller(call).userId);
        if (line == null) {
            throw new Reply.Refused("5000", "您还未申请小号");
        }
        return line;
    }

    private JsonObject service() {
        return catalogue.list("virtualno").get(0).getAsJsonObject();
    }

    private boolean taken(String number) {
        for (Line line : lines.values()) {
            if (line.number.equals(number)) {
                return true;
            }
        }
        return false;
    }

    private static boolean valid(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return value.length() == pattern.length() && format.format(format.parse(value)).equals(value);
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
