// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): one decoded request,
// {"headerInfos":{"code","token","phoneNbr"},"content":{...}} as Request.getRequestXml builds it.
package com.evlevio.mihao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Call {

    final String code;
    final String token;
    final String phone;
    private final JsonObject content;

    Call(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject header = root.getAsJsonObject("headerInfos");
        content = root.has("content") && root.get("content").isJsonObject()
                ? root.getAsJsonObject("content") : new JsonObject();
        code = text(header.get("code"));
        token = text(header.get("token"));
        phone = text(header.get("phoneNbr"));
    }

    /** The first of the given content fields that is present, as text; "" when none is. */
    String get(String... keys) {
        for (String key : keys) {
            if (content.has(key) && !content.get(key).isJsonNull()) {
                return text(content.get(key));
            }
        }
        return "";
    }

    /** True when the request carries the field, even as null. */
    boolean has(String key) {
        return content.has(key);
    }

    /** Like get, but a missing or empty field refuses the request. */
    String need(String... keys) {
        String value = get(keys);
        if (value.isEmpty()) {
            throw new Reply.Refused("9001", "缺少参数" + keys[0], true);
        }
        return value;
    }

    int number(String key, int otherwise) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
