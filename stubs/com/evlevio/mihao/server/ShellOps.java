// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): the ops of the web pages,
// sharing, push, client update and the "more" screens (page addresses, tickets, share events and
// records, push messages, the newest release, call-remind services, 4G package change, broadband
// areas and estates, recommendation awards and referee codes, data plans, bills and flow reminds, the daily sign-in,
// address book uploads). Catalogue data comes from the data files pages, events, pushes, release, services,
// packages4g, areas, estates, awards, awardrule and flows; what each number subscribed, changed, claimed,
// uploaded or was sent is held here.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShellOps {

    private static final Pattern ID = Pattern.compile("<Id>([^<]*)</Id>");

    private final Catalogue catalogue;
    private final AccountOps accounts;
    /** "phone/push id" of each push message delivered. */
    private final Set<String> pushed = new HashSet<>();
    /** Phone -> service ids it subscribed. */
    private final Map<String, Set<String>> subscribed = new HashMap<>();
    /** Phone -> its subscribe / unsubscribe / package change history, newest last. */
    private final Map<String, JsonArray> history = new HashMap<>();
    /** Phone -> the 4G package id it changed to. */
    private final Map<String, String> packages = new HashMap<>();
    /** Phone -> the platforms it reported shares to, in order. */
    private final Map<String, List<String>> shares = new HashMap<>();
    /** "phone/award id" of each award claimed. */
    private final Set<String> claimed = new HashSet<>();
    /** Phone -> the referee code it was bound to. */
    private final Map<String, String> referees = new HashMap<>();
    /** User id -> the days (yyyy-MM-dd) it signed in on. */
    private final Map<String, Set<String>> signedDays = new HashMap<>();
    /** Phone -> the address book batches (Base64 contact packages) of its last complete upload, and of one under way. */
    private final Map<String, List<String>> addressBooks = new HashMap<>();
    private final Map<String, List<String>> uploading = new HashMap<>();
    /** PayOps.credit: the call credit in fen prepaid cards gave a number. */
    java.util.function.ToLongFunction<String> credit = phone -> 0;

    ShellOps(Catalogue catalogue, AccountOps accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    /** getSingle: a one-time ticket for the logged-in caller, Base64 encoded. */
    JsonElement single(Call call) {
        accounts.session(call);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("Ticket", Base64.getEncoder().encodeToString(ticket.getBytes(StandardCharsets.UTF_8)));
        return data;
    }

    /** managePageUrl: the address of page type (pages.json). */
    JsonElement pageUrl(Call call) {
        JsonObject page = find("pages", "type", call.need("type"));
        if (page == null) {
            throw new Reply.Refused("5001", "页面不存在");
        }
        JsonObject data = new JsonObject();
        data.add("url", page.get("url"));
        return data;
    }

    /** custServiceAreaCode: the city code of PhoneNbr's region. */
    JsonElement serviceArea(Call call) {
        String city = catalogue.region(call.need("PhoneNbr")).get("cityCode").getAsString();
        if (city.isEmpty()) {
            throw new Reply.Refused("5002", "号码归属地未知");
        }
        JsonObject data = new JsonObject();
        data.addProperty("CityId", city);
        return data;
    }

    /** hdEventList: the events (events.json) of Type. */
    JsonElement events(Call call) {
        String type = call.need("Type");
        JsonArray items = new JsonArray();
        for (JsonElement event : catalogue.list("events")) {
            if (type.equals(event.getAsJsonObject().get("Type").getAsString())) {
                items.add(event);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Item", items);
        return data;
    }

    /** addShareInfo: a share by PhoneNum to the platform DestinationName. */
    JsonElement addShare(Call call) {
        String phone = call.need("PhoneNum");
        shares.computeIfAbsent(phone, p -> new ArrayList<>()).add(call.need("DestinationName"));
        return null;
    }

    /** The platforms phone reported shares to. */
    List<String> shares(String phone) {
        return shares.getOrDefault(phone, new ArrayList<>());
    }

    /** getPush: the first pushes.json message PhoneNbr has not been sent yet, and when to ask next. */
    JsonElement push(Call call) {
        String phone = call.need("PhoneNbr");
        JsonObject data = new JsonObject();
        data.addProperty("NextAskTime", "300000");
        data.addProperty("HaveMsg", "false");
        for (JsonElement element : catalogue.list("pushes")) {
            JsonObject message = element.getAsJsonObject();
            if (pushed.add(phone + "/" + message.get("Id").getAsString())) {
                data.addProperty("HaveMsg", "true");
                for (Map.Entry<String, JsonElement> field : message.entrySet()) {
                    data.add(field.getKey(), field.getValue());
                }
                break;
            }
        }
        return data;
    }

    /**
     * versionUpdateInfo: the newest release (release.json): isNewVersion "1" when there is one,
     * whetherUpdate "1" when it must be installed; its package is served by this server (/mh-api/apk/...).
     */
    JsonElement release(Call call) {
        JsonObject release = catalogue.list("release").get(0).getAsJsonObject();
        release.addProperty("url", accounts.base + release.get("url").getAsString());
        return release;
    }

    /** serviceList: the call-remind services with the caller's subscription state. */
    JsonElement services(Call call) {
        Set<String> mine = subscribed.getOrDefault(accounts.session(call).phone, new HashSet<>());
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.list("services")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("Status", mine.contains(item.get("ProductNbr").getAsString()) ? "1" : "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("Item", items);
        return data;
    }

    /**
     * bussSub: Type "1" orders, "2" cancels the PiIds. A service (services.json) is subscribed or
     * unsubscribed; a 4G package (packages4g.json) is changed to, with the holder's CustName and
     * IdCardNbr.
     */
    JsonElement subscribe(Call call) {
        String phone = accounts.session(call).phone;
        String type = call.need("Type");
        Matcher ids = ID.matcher(call.get("PiIds"));
        Set<String> wanted = new LinkedHashSet<>();
        while (ids.find()) {
            wanted.add(ids.group(1));
        }
        if (wanted.isEmpty() || !("1".equals(type) || "2".equals(type))) {
            throw new Reply.Refused("9001", "参数错误", true);
        }
        Set<String> mine = subscribed.computeIfAbsent(phone, p -> new HashSet<>());
        for (String id : wanted) {
            JsonObject service = find("services", "ProductNbr", id);
            JsonObject pack = find("packages4g", "Id", id);
            if (service != null) {
                if ("1".equals(type) ? !mine.add(id) : !mine.remove(id)) {
                    throw new Reply.Refused("7001", "1".equals(type) ? "您已订购该业务" : "您未订购该业务");
                }
                record(phone, service.get("ProductName").getAsString(), id, "1".equals(type) ? "订购" : "退订");
            } else if (pack != null && "1".equals(type)) {
                if (call.get("CustName").isEmpty() || !call.get("IdCardNbr").matches("\\d{17}[\\dXx]|\\d{15}")) {
                    throw new Reply.Refused("7002", "证件信息有误");
                }
                packages.put(phone, id);
                record(phone, pack.get("DetailDescription").getAsString(), id, "套餐变更");
            } else {
                throw new Reply.Refused("7003", "业务不存在");
            }
        }
        return null;
    }

    /** bussHistory: page PageIndex of PageSize of the caller's history, newest first. */
    JsonElement history(Call call) {
        JsonArray all = new JsonArray();
        JsonArray mine = history.getOrDefault(accounts.session(call).phone, new JsonArray());
        for (int i = mine.size() - 1; i >= 0; i--) {
            all.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(all.size()));
        data.add("Item", Catalogue.page(all, call.number("PageIndex", 1), call.number("PageSize", 0)));
        return data;
    }

    /** 4gPackage: the caller's package (the one changed to, else the first) and the others. */
    JsonElement packages(Call call) {
        JsonObject current = package4g(call);
        JsonArray all = catalogue.list("packages4g");
        JsonArray others = new JsonArray();
        for (JsonElement pack : all) {
            if (!pack.getAsJsonObject().get("Id").equals(current.get("Id"))) {
                others.add(pack);
            }
        }
        JsonObject user = new JsonObject();
        user.add("ProdOfferName", current.get("DetailDescription"));
        user.add("prodOfferNbr", current.get("Id"));
        user.addProperty("StartDt", "");
        user.addProperty("EndDt", "");
        JsonObject data = new JsonObject();
        data.add("PackageName", current.get("DetailDescription"));
        data.add("Item", others);
        data.add("UserPackage", user);
        return data;
    }

    /** qryOrganization of the city chooser (type and provinceCode, no cityCode): the cities of cities.json, those of provinceCode first. */
    JsonElement cities(Call call) {
        JsonArray same = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement element : catalogue.list("cities")) {
            JsonObject city = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("tsbm", city.get("cityCode"));
            item.add("tsupbm", city.get("provinceCode"));
            item.addProperty("tslevel", "2");
            item.add("sprovince", city.get("provinceName"));
            item.add("cname", city.get("cityName"));
            all.add(item);
            if (city.get("provinceCode").getAsString().equals(call.get("provinceCode"))) {
                same.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", same);
        data.add("itemsAll", all);
        return data;
    }

    /** qryOrganization: the areas (areas.json) under cityCode, else under provinceCode ("1": the broadband provinces; the
     * address form asks by its own province codes, under which the same cities are held). */
    JsonElement organizations(Call call) {
        String parent = call.get("cityCode").isEmpty() ? call.get("provinceCode") : call.get("cityCode");
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.list("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (parent.equals(area.get("parent").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("Freight_Area_Code", area.get("code"));
                item.add("Freight_Area_Name", area.get("name"));
                items.add(item);
            }
        }
        if (items.size() == 0) {
            throw new Reply.Refused("5003", "地区不存在");
        }
        JsonObject data = new JsonObject();
        data.add("Items", items);
        return data;
    }

    /** qryBroadbandInfo: page PageIndex of the estates of AreaId whose name holds ComName. */
    JsonElement broadband(Call call) {
        String area = call.need("AreaId");
        String name = call.get("ComName");
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue.list("estates")) {
            JsonObject estate = element.getAsJsonObject();
            if (area.equals(estate.get("AreaId").getAsString()) && estate.get("ComName").getAsString().contains(name)) {
                found.add(estate);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(found.size()));
        data.add("Item", Catalogue.page(found, call.number("PageIndex", 1), call.number("PageSize", 0)));
        return data;
    }

    /** qryAwards: page PageIndex of PhoneNbr's awards, claimed ones with AwardQua "2", and their total worth. */
    JsonElement awards(Call call) {
        String phone = call.need("PhoneNbr");
        JsonArray all = new JsonArray();
        int worth = 0;
        for (JsonElement element : catalogue.list("awards")) {
            JsonObject award = element.getAsJsonObject().deepCopy();
            if (claimed.contains(phone + "/" + award.get("Id").getAsString())) {
                award.addProperty("AwardQua", "2");
            }
            worth += award.get("Worth").getAsInt();
            all.add(award);
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(all.size()));
        data.addProperty("TotalWorth", worth + "元");
        data.add("Item", Catalogue.page(all, call.number("PageIndex", 1), call.number("PageSize", 0)));
        return data;
    }

    /** getAwardConfig: the recommendation rule and share texts (awardrule.json). */
    JsonElement awardConfig(Call call) {
        JsonObject data = new JsonObject();
        data.add("AwardConfig", catalogue.list("awardrule").get(0));
        return data;
    }

    /** getRandom2: sends PhoneNbr a code to claim AwardId, which must be claimable. */
    JsonElement awardCode(Call call) {
        claimable(call);
        accounts.getRandom(call);
        return null;
    }

    /** getAward: claims AwardId for PhoneNbr with the code RndCode sent to it. */
    JsonElement claim(Call call) {
        String phone = call.need("PhoneNbr");
        String id = claimable(call);
        accounts.check(phone, call.get("RndCode"));
        claimed.add(phone + "/" + id);
        return null;
    }

    /** signScore: the caller's daily sign-in, once a day; a bean for each day signed. */
    JsonElement signScore(Call call) {
        Set<String> days = signedDays.computeIfAbsent(accounts.session(call).userId, k -> new HashSet<>());
        java.time.LocalDate today = java.time.LocalDate.now();
        if (!days.add(today.toString())) {
            throw new Reply.Refused("8101", "今日已签到");
        }
        int thisMonth = 0;
        for (String day : days) {
            thisMonth += day.startsWith(today.toString().substring(0, 8)) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("BeanNum", String.valueOf(days.size()));
        data.addProperty("MaxSignNum", String.valueOf(today.lengthOfMonth()));
        data.addProperty("SignedNum", String.valueOf(thisMonth));
        data.addProperty("LastSignTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.addProperty("Description", "签到成功");
        return data;
    }

    /** relationRefereeCode: binds PhoneNum once to the referee code, another valid number. */
    JsonElement referee(Call call) {
        String phone = call.need("PhoneNum");
        String code = call.get("RefereeCode");
        if (!code.matches("1\\d{10}") || code.equals(phone)) {
            throw new Reply.Refused("8001", "推荐码无效");
        }
        if (referees.putIfAbsent(phone, code) != null) {
            throw new Reply.Refused("8002", "您已填写过推荐码");
        }
        return null;
    }

    private String claimable(Call call) {
        String phone = call.need("PhoneNbr");
        String id = call.need("AwardId");
        JsonObject award = find("awards", "Id", id);
        if (award == null || !"1".equals(award.get("AwardQua").getAsString())) {
            throw new Reply.Refused("8003", "该奖励不可领取");
        }
        if (claimed.contains(phone + "/" + id)) {
            throw new Reply.Refused("8004", "该奖励已领取");
        }
        return id;
    }

    private void record(String phone, String name, String id, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("Order_id", UUID.randomUUID().toString().substring(0, 8));
        item.addProperty("Phone_number", phone);
        item.addProperty("Product_name", name);
        item.addProperty("Product_nbr", id);
        item.addProperty("TypeString", type);
        item.addProperty("State", "成功");
        item.addProperty("Create_time", String.format("%tF %<tT", System.currentTimeMillis()));
        history.computeIfAbsent(phone, p -> new JsonArray()).add(item);
    }

    /** ppaccuFlowInfo: the caller's data plan this month (flows.json), amounts in MB. */
    JsonElement flowInfo(Call call) {
        JsonObject flow = flow(call);
        JsonObject item = new JsonObject();
        item.addProperty("AccAmount", flow.get("total").getAsString());
        item.addProperty("UnitTypeId", "3");
        item.addProperty("BalanceAmount", flow.get("left").getAsString());
        item.addProperty("AccuRscName", flow.get("name").getAsString());
        JsonObject accList = new JsonObject();
        accList.add("ProdOfferName", flow.get("name"));
        accList.add("Items", item);
        JsonObject group = new JsonObject();
        group.add("AccList", accList);
        JsonObject data = new JsonObject();
        data.add("FlowAccList", group);
        return data;
    }

    /** The caller's 4G package: the one changed to, else the first of packages4g.json. */
    private JsonObject package4g(Call call) {
        JsonObject current = find("packages4g", "Id", packages.getOrDefault(accounts.session(call).phone, ""));
        return current != null ? current : catalogue.list("packages4g").get(0).getAsJsonObject();
    }

    /** hgo4GLevel: the caller's 4G tier, its 4G package, with a link to the package change page (page code 1000010). */
    JsonElement level4g(Call call) {
        JsonObject data = new JsonObject();
        data.add("CustLevel", package4g(call).get("DetailDescription"));
        data.addProperty("LinkType", "1");
        data.addProperty("Link", "1000010");
        return data;
    }

    /** hgoVipLevel: the caller's customer level (flows.json "vipLevel"). */
    JsonElement vipLevel(Call call) {
        JsonObject data = new JsonObject();
        data.add("UserLevel", flow(call).get("vipLevel"));
        return data;
    }

    /**
     * hgoYyLlDx: the caller's data this month (flows.json) in KB, total (AccAmount) and left
     * (BalanceAmount); no voice or SMS plan is held, so YyInfo and DxInfo carry no amounts.
     */
    JsonElement flowBalance(Call call) {
        JsonObject flow = flow(call);
        JsonObject total = new JsonObject();
        total.addProperty("AccAmount", String.valueOf(flow.get("total").getAsLong() * 1024));
        total.addProperty("BalanceAmount", String.valueOf(flow.get("left").getAsLong() * 1024));
        JsonObject ll = new JsonObject();
        ll.add("TotalInfo", total);
        JsonObject data = new JsonObject();
        data.add("LlInfo", ll);
        data.add("YyInfo", new JsonObject());
        data.add("DxInfo", new JsonObject());
        return data;
    }

    /**
     * hgoBillInfo: the caller's bill this month (flows.json "fee", yuan) as SumCharge and
     * ShouldCharge, and its balance (flows.json "balance" and what prepaid cards gave) as TotalBalance.
     */
    JsonElement bill(Call call) {
        JsonObject data = new JsonObject();
        data.add("SumCharge", flow(call).get("fee"));
        data.add("ShouldCharge", data.get("SumCharge"));
        data.addProperty("TotalBalance", balance(call));
        return data;
    }

    /** queryCanuse: the caller's balance, as hgoBillInfo gives it. */
    JsonElement usableBalance(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("TotalBalance", balance(call));
        return data;
    }

    /** queryBillInfoUser: the caller's bill this month: its sum and one item, the plan's fee. */
    JsonElement billItems(Call call) {
        JsonObject flow = flow(call);
        JsonObject item = new JsonObject();
        item.add("ChargeTypeName", flow.get("name"));
        item.add("Charge", flow.get("fee"));
        JsonObject data = new JsonObject();
        data.add("AccName", flow.get("phone"));
        data.add("SumCharge", flow.get("fee"));
        data.add("Item", item);
        return data;
    }

    private String balance(Call call) {
        long fen = new java.math.BigDecimal(flow(call).get("balance").getAsString()).movePointRight(2).longValue()
                + credit.applyAsLong(accounts.session(call).phone);
        return java.math.BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * addressBookUpLoad: batch BatchNo of the caller's address book (Data, a Base64 contact
     * package); the batches up to the one with NoMore "true" replace the upload kept before.
     */
    JsonElement uploadAddressBook(Call call) {
        String phone = accounts.session(call).phone;
        List<String> batches = uploading.computeIfAbsent(phone, p -> new ArrayList<>());
        if ("1".equals(call.need("BatchNo"))) {
            batches.clear();
        }
        batches.add(call.need("Data"));
        if (Boolean.parseBoolean(call.get("NoMore"))) {
            addressBooks.put(phone, uploading.remove(phone));
        }
        return null;
    }

    /**
     * qryFlowRemindStateInfo: QryResult 1 with a remind text and the shop address when more than
     * 80% of the caller's plan is used and it was not reminded this month (TimeStamp is the
     * RemindTime of the last remind, a month yyyyMM), else 0.
     */
    JsonElement flowRemind(Call call) {
        JsonObject flow = flow(call);
        float total = flow.get("total").getAsFloat();
        float used = total - flow.get("left").getAsFloat();
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        JsonObject data = new JsonObject();
        if (used * 100 > total * 80 && !month.equals(call.get("TimeStamp"))) {
            data.addProperty("QryResult", "1");
            data.addProperty("RemindContent", "您本月流量已用" + Math.round(used * 100 / total) + "%，剩余" + flow.get("left").getAsString() + "MB");
            data.add("URL", flow.get("shop"));
            data.addProperty("RemindTime", month);
        } else {
            data.addProperty("QryResult", "0");
        }
        return data;
    }

    private JsonObject flow(Call call) {
        JsonObject flow = find("flows", "phone", accounts.session(call).phone);
        if (flow == null) {
            throw new Reply.Refused("5010", "暂无流量信息");
        }
        return flow;
    }

    private JsonObject find(String file, String key, String value) {
        for (JsonElement element : catalogue.list(file)) {
            if (value.equals(element.getAsJsonObject().get(key).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
