// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): the "my xiaohao" menu ops
// (feedback, qryShareUrl). Feedback is kept here; the share link is the "share" page of
// pages.json for the asking user.
package com.evlevio.mihao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class XhHomeOps {

    private final Catalogue catalogue;
    /** Each feedback received: phoneNum, virtualNo, content. */
    final List<JsonObject> feedback = new ArrayList<>();

    XhHomeOps(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** feedback: a text of at most 1000 characters; it may come before any log-in (the login screen's menu). */
    JsonElement feedback(Call call) {
        String content = call.need("content");
        if (content.length() > 1000) {
            throw new Reply.Refused("9001", "反馈内容不能超过1000字");
        }
        JsonObject item = new JsonObject();
        item.addProperty("phoneNum", call.get("phoneNum").isEmpty() ? call.phone : call.get("phoneNum"));
        item.addProperty("virtualNo", call.get("virtualNo"));
        item.addProperty("content", content);
        feedback.add(item);
        return null;
    }

    /** qryShareUrl: the share page, carrying the user id so that sign-ups can be credited. */
    JsonElement shareUrl(Call call) {
        for (JsonElement page : catalogue.list("pages")) {
            if ("share".equals(page.getAsJsonObject().get("type").getAsString())) {
                JsonObject data = new JsonObject();
                data.addProperty("url", page.getAsJsonObject().get("url").getAsString() + "?userid=" + call.get("userid"));
                return data;
            }
        }
        throw new Reply.Refused("5001", "页面不存在");
    }
}
