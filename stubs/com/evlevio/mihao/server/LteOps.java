// Part of the backend stand-in (http://203.0.113.10:8081/mh-api/..., which can't be had): 4G data
// packages (4gllbSalesList, 4gllbOrder). Packages come from ltepackages.json (classes of Type 1
// "recommended" and 2 "own choice", each a list of groups with their LlbItems). An order is
// charged to the phone bill, so it needs no payment; it needs the UserId of the header's phone
// number (the code request before it leaves no session token) and, unless the package says
// NeedValidation "false", the code last sent to that phone (getRandom). Group icons are paths on
// this server (/mh-api/icon/...), answered as full addresses.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LteOps {

    private final Catalogue catalogue;
    private final AccountOps accounts;
    /** Package ids each phone number has ordered, in order. */
    private final Map<String, List<String>> ordered = new HashMap<>();

    LteOps(Catalogue catalogue, AccountOps accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    /**
     * 4gllbSalesList: the package classes, and as "you may like" the first package of the default
     * group of the recommended class that PhoneNum has not ordered yet.
     */
    JsonElement salesList(Call call) {
        List<String> mine = ordered.getOrDefault(call.get("PhoneNum"), new ArrayList<>());
        JsonArray classes = new JsonArray();
        JsonObject liked = null;
        for (JsonElement element : catalogue.list("ltepackages")) {
            JsonObject kind = element.getAsJsonObject().deepCopy();
            JsonArray groups = new JsonArray();
            for (JsonElement group : kind.getAsJsonArray("Items")) {
                JsonObject item = group.getAsJsonObject();
                item.addProperty("IconUrl", accounts.base + item.get("IconUrl").getAsString());
                JsonArray packages = item.remove("LlbItems").getAsJsonArray();
                JsonObject list = new JsonObject();
                list.add("Item", packages);
                item.add("LlbItems", list);
                groups.add(item);
                if (liked == null && "1".equals(kind.get("Type").getAsString())
                        && "true".equals(item.get("IsDefault").getAsString())) {
                    for (JsonElement pack : packages) {
                        if (liked == null && !mine.contains(pack.getAsJsonObject().get("SalesProdId").getAsString())) {
                            liked = pack.getAsJsonObject();
                        }
                    }
                }
            }
            JsonObject items = new JsonObject();
            items.add("Item", groups);
            kind.add("Items", items);
            classes.add(kind);
        }
        JsonObject data = new JsonObject();
        if (liked != null) {
            JsonObject youLike = new JsonObject();
            youLike.addProperty("RecomTip", "猜你喜欢：" + liked.get("SalesProdName").getAsString());
            youLike.addProperty("RecomImgUrl", liked.get("LlbImgUrl").getAsString());
            youLike.add("LlbItem", liked);
            data.add("LlbYouLike", youLike);
        }
        JsonObject list = new JsonObject();
        list.add("ClassItem", classes);
        data.add("ClassItems", list);
        return data;
    }

    /** 4gllbOrder: orders package SalesProdId for the caller; a wrong or missing Random is refused with 9152. */
    JsonElement order(Call call) {
        AccountOps.Account account = accounts.find(call.phone);
        if (account == null || !account.userId.equals(call.need("UserId"))) {
            throw new Reply.Refused("9002", "用户信息不符", true);
        }
        JsonObject pack = find(call.need("SalesProdId"));
        if (!"false".equals(pack.get("NeedValidation").getAsString())) {
            String code = call.get("Random");
            if (code.isEmpty() || !code.equals(accounts.sentCode(account.phone))) {
                throw new Reply.Refused("9152", "验证码错误");
            }
        }
        List<String> mine = ordered.computeIfAbsent(account.phone, p -> new ArrayList<>());
        if (mine.contains(pack.get("SalesProdId").getAsString())) {
            throw new Reply.Refused("5202", "已订购该流量包");
        }
        mine.add(pack.get("SalesProdId").getAsString());
        return null;
    }

    private JsonObject find(String salesProdId) {
        for (JsonElement kind : catalogue.list("ltepackages")) {
            for (JsonElement group : kind.getAsJsonObject().getAsJsonArray("Items")) {
                for (JsonElement pack : group.getAsJsonObject().getAsJsonArray("LlbItems")) {
                    if (salesProdId.equals(pack.getAsJsonObject().get("SalesProdId").getAsString())) {
                        return pack.getAsJsonObject();
                    }
                }
            }
        }
        throw new Reply.Refused("5201", "该流量包已下架");
    }
}
