// Part of the backend stand-in (http://203.0.113.10:8081/mh-api/..., which can't be had): real-name
// checks of the logged-in caller (qryAuthVerifica, authVerifica, upLoadIdCard, upLoadIdLiving,
// ywUserAuthenticate). A name and ID number pass when the number is a well-formed 18-digit resident
// ID (check digit included); an ID photo must be a picture's bytes, and what is "read" from it is the name and
// ID number the caller has passed the check with (nothing, before that). A caller who is not yet
// verified passes the check only through face recognition (authVerifica answers 1200, then upLoadIdLiving).
package com.evlevio.mihao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class IdentityOps {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private final AccountOps accounts;
    /** Name and ID number each user passed authVerifica with. */
    private final Map<String, String[]> checked = new HashMap<>();
    /** Ids of each user's ID photos on file, by PicType: front, back, hand-held. */
    private final Map<String, String[]> photos = new HashMap<>();
    /** Every photo by id: {owner's user id, PicType, the ID number read from it ("" when none)}. */
    private final Map<String, String[]> pictures = new HashMap<>();
    private int serial;

    IdentityOps(AccountOps accounts) {
        this.accounts = accounts;
    }

    /** qryAuthVerifica: the caller's real-name state. */
    JsonElement query(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("isIdentityAuth", accounts.session(call).identityAuth);
        return data;
    }

    /**
     * authVerifica: checks custname and certnumber and keeps them for the liveness step. A caller
     * not yet real-name verified is then sent to face recognition (1200).
     */
    JsonElement verify(Call call) {
        AccountOps.Account account = accounts.session(call);
        checked.put(account.userId, person(call.get("custname"), call.get("certnumber")));
        if (!"1".equals(account.identityAuth)) {
            throw new Reply.Refused("1200", "请进行人脸识别验证");
        }
        return null;
    }

    /** upLoadIdCard: keeps an ID photo (PicData, Base64; PicType 1 front, 2 back, 3 hand-held) and answers its id. */
    JsonElement uploadIdCard(Call call) {
        AccountOps.Account account = accounts.session(call);
        picture(call.need("PicData"));
        String picId = "P" + (++serial);
        photos.computeIfAbsent(account.userId, k -> new String[3])[call.number("PicType", 0) - 1] = picId;
        String[] person = given(account.userId);
        pictures.put(picId, new String[] {account.userId, call.get("PicType"), person[1]});
        JsonObject data = new JsonObject();
        data.addProperty("picId", picId);
        data.addProperty("img_type", call.get("PicType"));
        data.addProperty("real_name", person[0]);
        data.addProperty("id_code", person[1]);
        data.addProperty("gender", person[1].isEmpty() ? "" : (person[1].charAt(16) - '0') % 2 == 1 ? "男" : "女");
        data.addProperty("ethnic", "");
        data.addProperty("addr", "");
        data.addProperty("issue_authority", "");
        data.addProperty("valid_period", "");
        data.addProperty("isExpired", "0");
        return data;
    }

    /** upLoadIdLiving: a face photo for the name and ID number the caller passed authVerifica with; the caller is then verified. Answers the photo's id. */
    JsonElement uploadLiving(Call call) {
        AccountOps.Account account = accounts.session(call);
        String[] person = person(call.get("userName"), call.get("idCard"));
        String[] before = checked.get(account.userId);
        if (before == null || !before[0].equals(person[0]) || !before[1].equals(person[1])) {
            throw new Reply.Refused("6203", "请先完成实名信息校验");
        }
        picture(call.need("picData"));
        account.identityAuth = "1";
        JsonObject data = new JsonObject();
        data.addProperty("picId", "L" + (++serial));
        return data;
    }

    /** ywUserAuthenticate: name and ID number of the caller (RealNameFragment); the caller is then verified. Answers the ids of the three ID photos when all are on file (ZM, FM, SC). */
    JsonElement authenticate(Call call) {
        AccountOps.Account account = accounts.session(call);
        checked.put(account.userId, person(call.get("UserName"), call.get("IdCardNumber")));
        account.identityAuth = "1";
        String[] onFile = photos.getOrDefault(account.userId, new String[3]);
        if (onFile[0] == null || onFile[1] == null || onFile[2] == null) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("ZM", onFile[0]);
        data.addProperty("FM", onFile[1]);
        data.addProperty("SC", onFile[2]);
        return data;
    }

    /** The name and ID number userId gave a name-and-ID check, {"", ""} when none. */
    String[] given(String userId) {
        return checked.getOrDefault(userId, new String[] {"", ""});
    }

    /**
     * The ID photo audit of an order: front, back and hand-held photos of userId, in that order,
     * where the front one could be read (a photo is read only for a caller who has passed the
     * name-and-ID check before uploading it).
     */
    boolean passes(String userId, String front, String back, String hand) {
        String[] ids = {front, back, hand};
        for (int i = 0; i < ids.length; i++) {
            String[] picture = pictures.get(ids[i]);
            if (picture == null || !picture[0].equals(userId) || !picture[1].equals(String.valueOf(i + 1))) {
                return false;
            }
        }
        return !pictures.get(front)[2].isEmpty();
    }

    private static String[] person(String name, String id) {
        if (name.trim().isEmpty()) {
            throw new Reply.Refused("6201", "请输入姓名");
        }
        String number = id.trim().toUpperCase();
        if (!number.matches("\\d{17}[\\dX]")) {
            throw new Reply.Refused("6202", "身份证号码不正确");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_DIGITS.charAt(sum % 11) != number.charAt(17)) {
            throw new Reply.Refused("6202", "身份证号码不正确");
        }
        return new String[] {name.trim(), number};
    }

    private static void picture(String data) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            if (bytes.length > 0) {
                return;
            }
        } catch (IllegalArgumentException e) {
            // refused below
        }
        throw new Reply.Refused("6204", "图片数据不正确");
    }
}
