// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): builds the plain-text
// replies the communication.response classes read, in their JSON or XML form.
package com.evlevio.mihao.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class Reply {

    static final String OK = "0000";

    /**
     * A refused request: the op's failure code and text, sent in the op's own reply form; with
     * header set (bad input, no session) the failure is put in the reply header instead.
     */
    static final class Refused extends RuntimeException {
        final String code;
        final boolean header;
        /** Data the failure reply carries (e.g. a failed login's count), or null. */
        final JsonObject data;

        Refused(String code, String desc) {
            this(code, desc, false);
        }

        Refused(String code, String desc, boolean header) {
            this(code, desc, header, null);
        }

        Refused(String code, String desc, JsonObject data) {
            this(code, desc, false, data);
        }

        private Refused(String code, String desc, boolean header, JsonObject data) {
            super(desc);
            this.code = code;
            this.header = header;
            this.data = data;
        }
    }

    private Reply() {
    }

    static String json(String resultCode, String resultDesc, JsonElement data) {
        return json(OK, "ok", resultCode, resultDesc, data);
    }

    /** A success whose responseData carries the given members (data and others) besides the result. */
    static String jsonBody(JsonObject members) {
        JsonObject root = JsonParser.parseString(json(OK, "成功", null)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> member : members.entrySet()) {
            root.getAsJsonObject("responseData").add(member.getKey(), member.getValue());
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(root);
    }

    /** Header-level failure (unknown op, unreadable request): every Response class reads it as one. */
    static String headerFailure(String code, String reason) {
        return json(code, reason, code, reason, null);
    }

    private static String json(String code, String reason, String resultCode, String resultDesc, JsonElement data) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("reason", reason);
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", resultCode);
        body.addProperty("resultDesc", resultDesc);
        body.addProperty("attach", "");
        if (data != null) {
            body.add("data", data);
        }
        JsonObject root = new JsonObject();
        root.add("headerInfos", header);
        root.add("responseData", body);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(root);
    }

    /**
     * XML form: &lt;Response&gt;&lt;HeaderInfos&gt;&lt;Code/&gt;&lt;Reason/&gt;&lt;/HeaderInfos&gt;&lt;ResponseData&gt;
     * &lt;ResultCode/&gt;&lt;ResultDesc/&gt;&lt;Attach/&gt;&lt;Data/&gt;&lt;/ResponseData&gt;&lt;/Response&gt;. The data
     * object maps to elements: a member becomes an element of its name, an array member repeats it.
     */
    static String xml(String resultCode, String resultDesc, JsonObject data) {
        StringBuilder out = new StringBuilder("<Response><HeaderInfos><Code>").append(OK)
                .append("</Code><Reason>ok</Reason></HeaderInfos><ResponseData><ResultCode>");
        text(out, resultCode).append("</ResultCode><ResultDesc>");
        text(out, resultDesc).append("</ResultDesc><Attach></Attach>");
        if (data != null) {
            element(out, "Data", data);
        }
        return out.append("</ResponseData></Response>").toString();
    }

    private static void element(StringBuilder out, String name, JsonElement value) {
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                element(out, name, item);
            }
            return;
        }
        out.append('<').append(name).append('>');
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet()) {
                element(out, member.getKey(), member.getValue());
            }
        } else if (!value.isJsonNull()) {
            text(out, value.getAsString());
        }
        out.append("</").append(name).append('>');
    }

    private static StringBuilder text(StringBuilder out, String text) {
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                default: out.append(c);
            }
        }
        return out;
    }
}
