// Part of the backend stand-in (http://203.0.113.10:8081/mh-api/..., which can't be had): the number
// shop and product orders. Numbers for sale come from shopnumbers.json (each with the products it can
// be ordered with), packages from shoppackages.json, card sizes and prestores from shopproducts.json,
// the 4G areas from shop4gareas.json. It holds the delivery addresses of each user and the product
// orders; an order is paid once the payment notice for it reaches PayOps (paid), which reads it
// through payable.
package com.evlevio.mihao.server;

import com.evlevio.mihao.common.util.Base64Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopOps {

    private static final String[] NUMBER_FIELDS = {"PhoneNumber", "PrepayMent", "MinAmount", "SalesProdId", "TypeId",
        "Level", "TipText", "HlStart", "HlEnd", "Province", "City", "ProvinceCode", "CityCode"};
    private static final String[] ADDRESS_FIELDS = {"CusMobile", "CityName", "PostCode", "ProvinceName", "UserType",
        "City", "CountyName", "CusEmail", "CusTelnum", "County", "Address", "IfDefault", "Province", "UserName", "CusName"};
    private static final String ALL_CHANNELS = "0";

    private final Catalogue catalogue;
    private final AccountOps accounts;
    /** Delivery addresses of each user id, in the order they were added. */
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** Product orders by id: {orderId, userId, price, subject}. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Product orders whose payment notice came. */
    private final Set<String> paid = new HashSet<>();
    private int serial;

    ShopOps(Catalogue catalogue, AccountOps accounts) {
        this.catalogue = catalogue;
        this.accounts = accounts;
    }

    /** qryNumByCnl: the numbers of the area (ProvinceCode, AreaCode) in channel Type ("0" all) holding ContNumber, paged. */
    JsonElement numbersByChannel(Call call) {
        String channel = call.get("Type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject number : numbers(call)) {
            if (channel.isEmpty() || ALL_CHANNELS.equals(channel) || channel.equals(number.get("TypeId").getAsString())) {
                found.add(number);
            }
        }
        return numberPage(call, found, "Items");
    }

    /** qryPhoneNumberBd / qryPhoneNumberCard / qryPhoneNumberJK: the area's numbers for product SalesproductId, paged. */
    JsonElement numbersForProduct(Call call) {
        JsonPrimitive product = new JsonPrimitive(call.need("SalesproductId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject number : numbers(call)) {
            if (number.getAsJsonArray("products").contains(product)) {
                found.add(number);
            }
        }
        return numberPage(call, found, "Item");
    }

    /** getRcdNumber: the numbers of the area the shake reveals one by one, paged. */
    JsonElement recommendedNumbers(Call call) {
        List<JsonObject> found = numbers(call);
        if (found.isEmpty()) {
            throw new Reply.Refused("5101", "该地区暂无可选号码");
        }
        return numberPage(call, found, "Items");
    }

    /** qry4gNumArea: the provinces and cities (shop4gareas.json) where 4G numbers are sold. */
    JsonElement areas4g(Call call) {
        JsonArray provinces = new JsonArray();
        JsonArray cities = new JsonArray();
        for (JsonElement element : catalogue.list("shop4gareas")) {
            JsonObject area = element.getAsJsonObject();
            if (area.has("ProvinceCode")) {
                provinces.add(area.get("ProvinceCode"));
            } else {
                cities.add(area.get("CityCode"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TopTip", "4G靓号仅限开放地区办理");
        data.addProperty("Toast", "您所在的地区暂未开放4G靓号，请切换地区");
        data.add("ProvinceCode", provinces);
        data.add("CityCode", cities);
        return data;
    }

    /** qryPackageUni: the packages (shoppackages.json) of the number PhoneNumber's product, else of SalesproductId. */
    JsonElement packages(Call call) {
        String product = call.get("SalesproductId");
        String phone = call.get("PhoneNumber");
        if (!phone.isEmpty()) {
            product = number(phone).get("SalesProdId").getAsString();
        }
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue.list("shoppackages")) {
            JsonObject pack = element.getAsJsonObject();
            if (product.equals(pack.remove("salesProdId").getAsString())) {
                found.add(pack);
            }
        }
        if (found.size() == 0) {
            throw new Reply.Refused("5102", "该号码暂无可选套餐");
        }
        JsonObject data = new JsonObject();
        data.add("Package", found);
        return data;
    }

    /** UimCardSize: the card sizes of product SalesProdId. */
    JsonElement uimCardSizes(Call call) {
        JsonObject data = new JsonObject();
        data.add("ListItem", product(call.need("SalesProdId")).get("uimSizes"));
        return data;
    }

    /** getPrestores / getPrestoresJK: the prestores of product SalesProdId. */
    JsonElement prestores(Call call) {
        JsonArray items = new JsonArray();
        for (JsonElement element : product(call.need("SalesProdId")).getAsJsonArray("prestores")) {
            JsonObject prestore = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("Type", prestore.remove("Type"));
            item.add("Default", prestore.remove("Default"));
            item.add("Prestore", prestore);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("ConfigItem", items);
        return data;
    }

    /** getConsigneeAddress: the caller's delivery addresses. */
    JsonElement consigneeAddresses(Call call) {
        AccountOps.Account account = accounts.session(call);
        JsonArray items = new JsonArray();
        for (JsonObject address : addresses.getOrDefault(account.userId, new ArrayList<>())) {
            items.add(address);
        }
        JsonObject data = new JsonObject();
        data.add("Item", items);
        return data;
    }

    /**
     * addComConsigneeAddress: stores a delivery address for the caller; the consignee (UserName), mobile and address
     * are needed. The area names come in Base64, as the app sends them, and are kept as text.
     */
    JsonElement addConsigneeAddress(Call call) {
        AccountOps.Account account = accounts.session(call);
        call.need("UserName");
        call.need("Address");
        if (!call.need("CusMobile").matches("1\\d{10}")) {
            throw new Reply.Refused("5103", "请输入正确的手机号码");
        }
        JsonObject address = new JsonObject();
        address.addProperty("AddressId", "A" + (++serial));
        address.addProperty("UserId", account.userId);
        for (String field : ADDRESS_FIELDS) {
            address.addProperty(field, call.get(field));
        }
        for (String field : new String[] {"ProvinceName", "CityName", "CountyName"}) {
            address.addProperty(field, Base64Utils.decode(call.get(field)));
        }
        addresses.computeIfAbsent(account.userId, id -> new ArrayList<>()).add(address);
        JsonObject data = new JsonObject();
        data.add("AddressId", address.get("AddressId"));
        return data;
    }

    /**
     * submitOrderUni / Bd / GR / JK / CLD: places the caller's order for product SalesProdId (the
     * order OrderId when given) to DeliveryInfo. A number order (submitOrderUni) also needs the
     * owner's name and ID number in CustomerInfo.
     */
    JsonElement submitOrder(Call call) {
        AccountOps.Account account = accounts.session(call);
        if (!call.get("DeliveryInfo").contains("<Address>") || call.get("DeliveryInfo").contains("<Address></Address>")) {
            throw new Reply.Refused("5104", "请填写收货地址");
        }
        if (call.get("PayMethod").isEmpty()) {
            throw new Reply.Refused("5105", "请选择支付方式");
        }
        if ("submitOrderUni".equals(call.code) && !(call.get("CustomerInfo").contains("\"cust_Name\"")
                && call.get("CustomerInfo").contains("\"idcardno\""))) {
            throw new Reply.Refused("5106", "请填写入网信息");
        }
        String orderId = call.get("OrderId");
        JsonObject order = orders.get(orderId);
        if (order == null) {
            JsonObject product = product(call.get("SalesProdId"));
            orderId = "S" + (100000 + (++serial));
            order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("userId", account.userId);
            // A number's order costs the number's prepayment, a product's order its price.
            JsonElement phone = call.get("CustomerInfo").startsWith("{")
                    ? com.google.gson.JsonParser.parseString(call.get("CustomerInfo")).getAsJsonObject().get("phone_Number") : null;
            order.addProperty("price", phone == null || phone.isJsonNull() || phone.getAsString().isEmpty()
                    ? product.get("price").getAsString() : number(phone.getAsString()).get("PrepayMent").getAsString());
            order.addProperty("subject", "号卡" + product.get("SalesProdId").getAsString());
            orders.put(orderId, order);
        } else if (!account.userId.equals(order.get("userId").getAsString())) {
            throw new Reply.Refused("5107", "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("OrderId", orderId);
        return data;
    }

    /** The bill of an unpaid product order {orderId, userId, price, subject}, or null. */
    JsonObject payable(String orderId) {
        return paid.contains(orderId) ? null : orders.get(orderId);
    }

    boolean holds(String orderId) {
        return orders.containsKey(orderId);
    }

    /** The payment notice of a product order: it is paid. */
    void paid(String orderId) {
        if (orders.containsKey(orderId)) {
            paid.add(orderId);
        }
    }

    /** qryOrderInfo of the caller's product order, in the codes the pay screen checks: 10100 waiting for payment, 11108 paid. */
    JsonElement orderInfo(Call call) {
        AccountOps.Account account = accounts.session(call);
        JsonObject order = orders.get(call.need("orderId", "OrderId"));
        if (order == null || !account.userId.equals(order.get("userId").getAsString())) {
            throw new Reply.Refused("5107", "订单不存在");
        }
        boolean isPaid = paid.contains(order.get("orderId").getAsString());
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        data.addProperty("orderStatusCode", isPaid ? "11108" : "10100");
        data.addProperty("orderStatusDescription", isPaid ? "支付成功" : "待支付");
        data.add("orderPrice", order.get("price"));
        data.add("orderRemark", order.get("subject"));
        data.addProperty("orderType", "1");
        data.add("userId", order.get("userId"));
        data.add("items", new JsonArray());
        return data;
    }

    private List<JsonObject> numbers(Call call) {
        String province = call.get("ProvinceCode");
        String city = call.get("AreaCode");
        String part = call.get("ContNumber");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalogue.list("shopnumbers")) {
            JsonObject number = element.getAsJsonObject();
            if ((province.isEmpty() || province.equals(number.get("ProvinceCode").getAsString()))
                    && (city.isEmpty() || city.equals(number.get("CityCode").getAsString()))
                    && number.get("PhoneNumber").getAsString().contains(part)) {
                found.add(number);
            }
        }
        return found;
    }

    private JsonObject number(String phone) {
        for (JsonElement element : catalogue.list("shopnumbers")) {
            if (phone.equals(element.getAsJsonObject().get("PhoneNumber").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new Reply.Refused("5108", "该号码已售出");
    }

    private JsonObject product(String id) {
        for (JsonElement element : catalogue.list("shopproducts")) {
            if (id.equals(element.getAsJsonObject().get("SalesProdId").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new Reply.Refused("5005", "商品不存在");
    }

    private static JsonObject numberPage(Call call, List<JsonObject> found, String itemTag) {
        JsonArray all = new JsonArray();
        for (JsonObject number : found) {
            JsonObject item = new JsonObject();
            for (String field : NUMBER_FIELDS) {
                item.add(field, number.get(field));
            }
            all.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(all.size()));
        data.add(itemTag, Catalogue.page(all, call.number("PageIndex", 1), call.number("PageSize", 0)));
        return data;
    }
}
