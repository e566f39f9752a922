package com.evlevio.mihao.xiaohao.choosecity;

import com.evlevio.mihao.common.util.StringUtils;

/**
 * Turns city names into pinyin for the A-Z index and the search of ChooseCityActivity.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Full lower-case pinyin without tones; characters that are not Chinese stay as they are.
     * For example "北京" gives "beijing".
     */
    public String toPinyin(String text) {
        return StringUtils.getCNPinYin(text);
    }
}
