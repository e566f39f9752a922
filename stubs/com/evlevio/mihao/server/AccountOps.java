// Stand-in for the app's backend (http://203.0.113.10:8081/mh-api/...): accounts, verification
// codes and log-in sessions (ywSmsSend, getRandom, getRandomInfo, ywValidateSmsCode,
// ywUserRegister, ywUserLogin, ywPasswordReset, resetPswInfo, login, logout, editNickName, queryPhoneSections,
// ywUserRemove, upLoadHeadImg, custIdInfo, getMessageList). No SMS leaves this machine: a code "sent" is
// printed on the server's output and kept as the one the phone must show.
package com.evlevio.mihao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class AccountOps {

    /** One phone number's account; password stays null until one is registered or reset. */
    static final class Account {
        final String phone;
        final String userId;
        final String uniqueKey = UUID.randomUUID().toString();
        String password;
        String nickName = "";
        /** Real-name state (IdentityOps), as MihaoSet reads it: "0" in progress, "1" verified, "2" none. */
        String identityAuth = "2";
        /** Password logins refused since the last successful one. */
        int loginFails;
        /** The uploaded head image (Base64) and its file suffix, or null. */
        String headImg;
        String headImgType;

        Account(String phone, String userId) {
            this.phone = phone;
            this.userId = userId;
        }
    }

    private final Catalogue catalogue;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, Account> sessions = new HashMap<>();
    /** Address of this server (http://host:port), for the head images it serves. */
    String base = "";

    AccountOps(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The code last sent to phone, or null. */
    String sentCode(String phone) {
        return codes.get(phone);
    }

    /** The account of phone, or null. */
    Account find(String phone) {
        return accounts.get(phone);
    }

    /** The account of the logged-in caller: the header token must be a live one, and a user id the call carries must be its own. */
    Account session(Call call) {
        Account account = sessions.get(call.token);
        if (account == null) {
            throw new Reply.Refused("X104", "登录已失效，请重新登录", true);
        }
        String userId = call.get("userId", "UserId");
        if (!userId.isEmpty() && !userId.equals(account.userId)) {
            throw new Reply.Refused("9002", "用户信息不符", true);
        }
        return account;
    }

    JsonElement smsSend(Call call) {
        String phone = phone(call.need("PhoneNum"));
        String type = call.get("Type");
        boolean registered = accounts.containsKey(phone) && accounts.get(phone).password != null;
        if ("1".equals(type) && registered) {
            throw new Reply.Refused("3003", "该号码已注册");
        }
        if ("3".equals(type) && !registered) {
            throw new Reply.Refused("3001", "该号码未注册");
        }
        JsonObject data = catalogue.region(phone).deepCopy();
        data.remove("sections");
        send(phone);
        data.addProperty("phoneNbr", phone);
        data.addProperty("loginFailTime", "");
        data.addProperty("uniqueKey", "");
        return data;
    }

    JsonElement getRandom(Call call) {
        return new JsonPrimitive(send(phone(call.need("PhoneNbr"))));
    }

    JsonElement getRandomInfo(Call call) {
        send(phone(call.need("PhoneNbr")));
        return null;
    }

    JsonElement validateSmsCode(Call call) {
        String phone = phone(call.need("PhoneNum"));
        check(phone, call.get("SmsCode"));
        verified.add(phone);
        return null;
    }

    JsonElement register(Call call) {
        String phone = phone(call.need("PhoneNum"));
        String password = call.need("Password");
        Account account = account(phone);
        if (account.password != null) {
            throw new Reply.Refused("3003", "该号码已注册");
        }
        if (!verified.remove(phone)) {
            throw new Reply.Refused("6112", "请先验证短信验证码");
        }
        account.password = password;
        return null;
    }

    /** ywUserLogin: by registered password, or (YwUseSmsLoginRequest) by a code sent to the phone. */
    JsonElement userLogin(Call call) {
        String phone = phone(call.need("PhoneNum"));
        String password = call.get("Password");
        if (password.isEmpty()) {
            check(phone, call.get("RandomCode"));
        } else if (!accounts.containsKey(phone) || accounts.get(phone).password == null) {
            throw new Reply.Refused("3002", "该号码未注册，是否立即注册？");
        } else if (!password.equals(accounts.get(phone).password)) {
            JsonObject data = new JsonObject();
            data.addProperty("loginFailTime", String.valueOf(++accounts.get(phone).loginFails));
            throw new Reply.Refused("3001", "账号或密码错误", data);
        }
        account(phone).loginFails = 0;
        return logIn(account(phone));
    }

    JsonElement passwordReset(Call call) {
        String phone = phone(call.need("PhoneNum"));
        String password = call.need("Password");
        check(phone, call.get("RandomCode"));
        Account account = accounts.get(phone);
        if (account == null || account.password == null) {
            throw new Reply.Refused("3001", "该号码未注册");
        }
        account.password = password;
        return null;
    }

    JsonElement resetPswInfo(Call call) {
        String phone = phone(call.need("PhoneNbr"));
        String password = call.need("NewPassword");
        if (!carrier(phone)) {
            throw new Reply.Refused("3001", "该号码不是本网号码");
        }
        check(phone, call.get("RandomCode"));
        account(phone).password = password;
        return null;
    }

    /** login: the field randomCode holds a code sent to the phone, or the account's password. */
    JsonElement login(Call call) {
        String phone = phone(call.need("PhoneNbr"));
        String secret = call.get("randomCode");
        Account account = accounts.get(phone);
        if (account == null || account.password == null || !account.password.equals(secret)) {
            check(phone, secret);
        }
        JsonObject data = logIn(account(phone));
        data.addProperty("accountType", call.get("AccountType"));
        return data;
    }

    JsonElement logout(Call call) {
        session(call);
        sessions.remove(call.token);
        return null;
    }

    /** editNickName: the name xhMainInfo shows for the caller. */
    JsonElement editNickName(Call call) {
        session(call).nickName = call.get("nickName");
        return null;
    }

    /** queryPhoneSections: the carrier's own number sections (those of cities.json). */
    JsonElement phoneSections(Call call) {
        JsonArray sections = new JsonArray();
        for (JsonElement city : catalogue.list("cities")) {
            sections.addAll(city.getAsJsonObject().getAsJsonArray("sections"));
        }
        JsonObject holder = new JsonObject();
        holder.add("section", sections);
        JsonObject data = new JsonObject();
        data.add("sections", holder);
        return data;
    }

    /** ywUserRemove: the caller's own account, confirmed by its password; its sessions end. */
    JsonElement removeUser(Call call) {
        Account account = session(call);
        if (!account.phone.equals(call.get("PhoneNum")) || !call.get("Password").equals(account.password)) {
            throw new Reply.Refused("3001", "密码错误");
        }
        accounts.remove(account.phone);
        sessions.values().removeIf(held -> held == account);
        return null;
    }

    /** upLoadHeadImg: keeps the caller's head image; it is served at the address returned. */
    JsonElement uploadHeadImg(Call call) {
        Account account = session(call);
        account.headImg = call.need("HeadImg");
        account.headImgType = call.get("FileType");
        JsonObject data = new JsonObject();
        data.addProperty("headImgUrl", headImgUrl(account));
        return data;
    }

    /** custIdInfo: the caller's referee code, real-name state and head image address. */
    JsonElement custIdInfo(Call call) {
        Account account = session(call);
        JsonObject data = new JsonObject();
        data.addProperty("UserId", account.userId);
        data.addProperty("RefereeCode", "");
        data.addProperty("Authenticate", String.valueOf("1".equals(account.identityAuth)));
        data.addProperty("PortraitUrl", account.headImg == null ? "" : headImgUrl(account));
        return data;
    }

    /** The head image kept under name (userId + suffix), decoded, or null. */
    byte[] headImage(String name) {
        for (Account account : accounts.values()) {
            if (account.headImg != null && name.equals(account.userId + account.headImgType)) {
                return Base64.getDecoder().decode(account.headImg);
            }
        }
        return null;
    }

    String headImgUrl(Account account) {
        return base + "/mh-api/headImg/" + account.userId + account.headImgType;
    }

    /** Message ages in days, from (inclusive) and to (exclusive), of each getMessageList InType. */
    private static final Map<String, int[]> PERIODS = Map.of("TODAY", new int[] {0, 1}, "WEEK", new int[] {1, 7},
            "MONTH", new int[] {7, 30}, "MORE", new int[] {30, Integer.MAX_VALUE});

    /**
     * getMessageList: the caller's messages (messages.json) of one period by InType, TODAY (sent
     * today), WEEK (1-6 days ago), MONTH (7-29) or MORE (older).
     */
    JsonElement messages(Call call) {
        session(call);
        int[] days = PERIODS.get(call.get("InType"));
        if (days == null) {
            throw new Reply.Refused("9001", "InType不正确", true);
        }
        JsonArray items = new JsonArray();
        for (JsonElement message : catalogue.list("messages")) {
            JsonObject item = message.getAsJsonObject().deepCopy();
            int age = item.remove("days").getAsInt();
            if (age >= days[0] && age < days[1]) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Count", String.valueOf(items.size()));
        data.add("Item", items);
        return data;
    }

    private JsonObject logIn(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject region = catalogue.region(account.phone);
        JsonObject data = new JsonObject();
        data.addProperty("phoneNbr", account.phone);
        data.addProperty("userId", account.userId);
        data.addProperty("token", token);
        data.addProperty("uniqueKey", account.uniqueKey);
        data.addProperty("UserType", "");
        data.addProperty("accountType", "");
        // another network's number: none of the operator's sections (cities.json) holds it
        data.addProperty("isOthers", String.valueOf(region.get("provinceCode").getAsString().isEmpty()));
        data.addProperty("loginFailTime", "");
        for (String key : new String[] {"provinceCode", "provinceName", "cityCode", "cityName"}) {
            data.add(key, region.get(key));
        }
        data.add("province", region.get("provinceName"));
        data.add("city", region.get("cityName"));
        JsonObject init = new JsonObject();
        init.addProperty("isDirectCon", "0");
        init.addProperty("phoneType", "");
        data.add("init", init);
        return data;
    }

    private Account account(String phone) {
        return accounts.computeIfAbsent(phone, p -> new Account(p, p));
    }

    private String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[mihao server] code for " + phone + ": " + code);
        return code;
    }

    /** Refuses unless code is the one last sent to phone. */
    void check(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Reply.Refused("6112", "验证码错误");
        }
    }

    /** Whether phone is in one of the carrier's sections (cities.json). */
    private boolean carrier(String phone) {
        return !catalogue.region(phone).get("cityCode").getAsString().isEmpty();
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Refused("9001", "手机号码格式不正确");
        }
        return phone;
    }
}
