/*
 * Filter popup choice that adds a subtitle, detail, code and visibility flag to NumberChoice; null
 * strings are stored as empty strings, so readers need no null checks.
 */
package com.evlevio.mihao.phonenum;

/**
 * @Description: 选号弹窗筛选项，带副标题、详情、编码和可见标记
 */
public class ExtendedFilterItem extends NumberChoice {
    public String subtitle;
    public String detail;
    public String code;
    public boolean visible = true;

    /**
     * Creates the item unselected.
     */
    public ExtendedFilterItem(String number, String subtitle, String detail, String code, boolean visible) {
        this(number, subtitle, detail, code, visible, false);
    }

    public ExtendedFilterItem(String number, String subtitle, String detail, String code, boolean visible, boolean selected) {
        super(number, selected);
        this.subtitle = subtitle == null ? "" : subtitle;
        this.detail = detail == null ? "" : detail;
        this.code = code == null ? "" : code;
        this.visible = visible;
    }

}
