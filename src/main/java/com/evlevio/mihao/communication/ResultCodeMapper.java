package com.evlevio.mihao.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回码描述<br />
 * Gives the text for a result code when the reply brings none. Unknown codes give "".
 * The six lookup names are one lookup; callers use all of them.
 */
public class ResultCodeMapper {

    private static final Map<String, String> DESCRIPTIONS = new HashMap<String, String>();

    static {
        DESCRIPTIONS.put("0000", "成功");
        DESCRIPTIONS.put("001", "网络异常,请重试");
        DESCRIPTIONS.put("002", "解析失败");
        DESCRIPTIONS.put("3001", "用户名或密码错误");
        DESCRIPTIONS.put("3002", "该号码尚未注册");
        DESCRIPTIONS.put("9152", "错误的随机码!");
    }

    public static String getDescription(String code) {
        String desc = code == null ? null : DESCRIPTIONS.get(code);
        return desc == null ? "" : desc;
    }

    public static String getDescByCode(String code) {
        return getDescription(code);
    }

    public static String describe(String code) {
        return getDescription(code);
    }

    public static String getDesc(String code) {
        return getDescription(code);
    }

    public static String getResultDesc(String code) {
        return getDescription(code);
    }

    public static String describeResultCode(String code) {
        return getDescription(code);
    }
}
