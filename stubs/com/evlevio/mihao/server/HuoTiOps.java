// Part of the backend stand-in (http://203.0.113.10:8081/mh-api/..., which can't be had): the
// operator's real-name check before a xiaohao is sold (custAuth) and the liveness check of the
// new card-approve screens, one serial number (dqId) each: huoTiCode opens it, upLoadIdCard
// keeps the ID photos under it (no text is read from a picture: a card reads as the check's name
// and ID number, else as those the caller gave a name-and-ID check), huoTiAuth checks the name and
// ID number read from the front,
// upLoadIdLiving takes the face photo and huoTiBinding hands the three photos in. The review is
// done at once: a check whose photos all belong to it passes (huoTiStatus "3"). qryHuoTi answers
// the state: "0" none, "1" under review, "2" failed, "3" passed.
package com.evlevio.mihao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class HuoTiOps {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    /** One liveness check of a user. */
    private static final class Check {
        final String dqId;
        final String userId;
        String name;
        String idCard;
        boolean authorized;
        String status = "0";
        final Set<String> pictures = new HashSet<>();

        Check(String dqId, String userId, String name, String idCard) {
            this.dqId = dqId;
            this.userId = userId;
            this.name = name;
            this.idCard = idCard;
        }
    }

    private final AccountOps accounts;
    /** IdentityOps.given: the name and ID number a user gave a name-and-ID check, {"", ""} when none. */
    java.util.function.Function<String, String[]> givenIdentity;
    private final Map<String, Check> checks = new HashMap<>();
    /** Each user's latest check. */
    private final Map<String, Check> latest = new HashMap<>();
    private int serial;

    HuoTiOps(AccountOps accounts) {
        this.accounts = accounts;
    }

    /** True when orderId is a dqId this group gave out. */
    boolean holds(String orderId) {
        return checks.containsKey(orderId);
    }

    /** custAuth: whether the operator has the caller's number registered under a real name (every account here is). */
    JsonElement custAuth(Call call) {
        AccountOps.Account account = accounts.session(call);
        JsonObject data = new JsonObject();
        data.addProperty("authenticate", true);
        data.addProperty("userId", account.userId);
        return data;
    }

    /** huoTiCode: opens a check for the caller with the name and ID number known so far; data.dqId. */
    JsonElement code(Call call) {
        AccountOps.Account account = accounts.session(call);
        Check check = new Check("DQ" + (++serial), account.userId, call.get("name"), call.get("idCard"));
        checks.put(check.dqId, check);
        latest.put(account.userId, check);
        JsonObject data = new JsonObject();
        data.addProperty("dqId", check.dqId);
        return data;
    }

    /** qryHuoTi: the state of the check dqId; a caller without one has state "0". */
    JsonElement query(Call call) {
        AccountOps.Account account = accounts.session(call);
        Check check = checks.get(call.get("dqId"));
        JsonObject data = new JsonObject();
        boolean own = check != null && check.userId.equals(account.userId);
        data.addProperty("dqId", own ? check.dqId : "");
        data.addProperty("name", own ? check.name : "");
        data.addProperty("idCard", own ? check.idCard : "");
        data.addProperty("huoTiStatus", own ? check.status : "0");
        return data;
    }

    /**
     * upLoadIdCard under a dqId: keeps the photo and answers the name and ID number the check holds,
     * else those the caller gave a name-and-ID check (givenIdentity), else none.
     */
    JsonElement uploadIdCard(Call call) {
        Check check = own(call, call.need("OrderId"));
        picture(call.need("PicData"));
        String picId = check.dqId + "-P" + (++serial);
        check.pictures.add(picId);
        String[] person = check.idCard.isEmpty() ? givenIdentity.apply(check.userId) : new String[] {check.name, check.idCard};
        JsonObject data = new JsonObject();
        data.addProperty("picId", picId);
        data.addProperty("img_type", call.get("PicType"));
        data.addProperty("real_name", person[0]);
        data.addProperty("id_code", person[1]);
        data.addProperty("gender", person[1].length() == 18 ? (person[1].charAt(16) - '0') % 2 == 1 ? "男" : "女" : "");
        data.addProperty("ethnic", "");
        data.addProperty("addr", "");
        data.addProperty("issue_authority", "");
        data.addProperty("valid_period", "");
        data.addProperty("isExpired", "0");
        return data;
    }

    /** huoTiAuth: checks custname and certnumber and keeps them on the caller's latest check. */
    JsonElement auth(Call call) {
        AccountOps.Account account = accounts.session(call);
        Check check = latest.get(account.userId);
        if (check == null) {
            throw new Reply.Refused("6205", "请先获取流水号", true);
        }
        String name = call.get("custname").trim();
        String id = call.get("certnumber").trim().toUpperCase();
        if (name.isEmpty() || !validId(id)) {
            throw new Reply.Refused("6202", name.isEmpty() ? "请输入姓名" : "身份证号码不正确", true);
        }
        check.name = name;
        check.idCard = id;
        check.authorized = true;
        return null;
    }

    /** upLoadIdLiving under a dqId: the face photo of the checked person; data.picId. */
    JsonElement uploadLiving(Call call) {
        Check check = own(call, call.need("orderId", "OrderId"));
        if (!check.authorized || !check.idCard.equals(call.get("idCard").trim().toUpperCase())) {
            throw new Reply.Refused("6203", "请先完成实名信息校验");
        }
        picture(call.need("picData"));
        String picId = check.dqId + "-L" + (++serial);
        check.pictures.add(picId);
        JsonObject data = new JsonObject();
        data.addProperty("picId", picId);
        return data;
    }

    /** huoTiBinding: hands the front, back and face photos of the check orderId in; the review passes when all are its own. */
    JsonElement binding(Call call) {
        Check check = own(call, call.need("orderId"));
        if (!check.authorized) {
            throw new Reply.Refused("6203", "请先完成实名信息校验", true);
        }
        for (String key : new String[] {"frontPicId", "backPicId", "handPicId"}) {
            if (!check.pictures.contains(call.get(key))) {
                check.status = "2";
                throw new Reply.Refused("6206", "照片不完整，请重新上传", true);
            }
        }
        check.status = "3";
        accounts.session(call).identityAuth = "1";
        return null;
    }

    private Check own(Call call, String dqId) {
        AccountOps.Account account = accounts.session(call);
        Check check = checks.get(dqId);
        if (check == null || !check.userId.equals(account.userId)) {
            throw new Reply.Refused("6207", "流水号不存在", true);
        }
        return check;
    }

    private static boolean validId(String number) {
        if (!number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == number.charAt(17);
    }

    private static void picture(String data) {
        try {
            if (Base64.getMimeDecoder().decode(data).length > 0) {
                return;
            }
        } catch (IllegalArgumentException e) {
            // refused below
        }
        throw new Reply.Refused("6204", "图片数据不正确", true);
    }
}
