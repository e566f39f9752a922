// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): the ops that only read
// the catalogue data files (ads, notices ...), paged with the request's page fields, and the
// notices each phone number has read.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class CatalogueOps {

    private final Catalogue catalogue;
    /** "phone/notice id" of each notice read. */
    private final Set<String> read = new HashSet<>();

    CatalogueOps(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** queryadlist: the ads of position Type (ads.json "position") on page Index. */
    JsonElement adList(Call call) {
        String position = call.need("Type");
        JsonArray ads = new JsonArray();
        for (JsonElement ad : catalogue.list("ads")) {
            if (position.equals(ad.getAsJsonObject().get("position").getAsString())) {
                ads.add(ad);
            }
        }
        JsonArray page = Catalogue.page(ads, call.number("Index", 1), call.number("PageSize", 0));
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(ads.size()));
        data.add("adItem", page);
        return data;
    }

    /** getUnreadNotice: the notices.json notices the phone (PhoneNbr, else the header's) has not read. */
    JsonElement unreadNotices(Call call) {
        JsonArray notices = unread(call);
        if (notices.size() == 0) {
            // the reply class fills its list only when there is one: none unread is answered as no data
            throw new Reply.Refused("5002", "暂无未读公告");
        }
        JsonObject data = new JsonObject();
        data.add("notices", notices);
        return data;
    }

    /** getUnreadNoticeCount. */
    JsonElement unreadNoticeCount(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(unread(call).size()));
        return data;
    }

    /** changeNoticeStatus: marks notice id read for the header's phone. */
    JsonElement markNotice(Call call) {
        String id = call.need("id");
        for (JsonElement notice : catalogue.list("notices")) {
            if (id.equals(notice.getAsJsonObject().get("id").getAsString())) {
                read.add(call.phone + "/" + id);
                return null;
            }
        }
        throw new Reply.Refused("5001", "公告不存在");
    }

    /** querySkin: the skins of skins.json. */
    JsonElement skins(Call call) {
        JsonObject data = new JsonObject();
        data.add("skinList", catalogue.list("skins"));
        return data;
    }

    /** getLocationByphoneNbrInfo: the region (cities.json) of PhoneNbr or phoneNbr. */
    JsonElement location(Call call) {
        String phone = call.need("PhoneNbr", "phoneNbr");
        JsonObject region = catalogue.region(phone);
        JsonObject data = new JsonObject();
        data.add("provinceCode", region.get("provinceCode"));
        data.add("province", region.get("provinceName"));
        data.add("cityCode", region.get("cityCode"));
        data.add("city", region.get("cityName"));
        data.add("areaCode", region.get("cityCode"));
        return data;
    }

    private JsonArray unread(Call call) {
        String phone = call.get("PhoneNbr").isEmpty() ? call.phone : call.get("PhoneNbr");
        JsonArray notices = new JsonArray();
        for (JsonElement element : catalogue.list("notices")) {
            JsonObject notice = element.getAsJsonObject().deepCopy();
            if (!read.contains(phone + "/" + notice.get("id").getAsString())) {
                notice.addProperty("cellphone", phone);
                notice.addProperty("isread", false);
                notices.add(notice);
            }
        }
        return notices;
    }
}
