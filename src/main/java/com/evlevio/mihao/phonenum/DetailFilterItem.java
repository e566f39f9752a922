/*
 * Filter popup choice that adds a subtitle and a description to NumberChoice; a null text is
 * stored as an empty string.
 */
package com.evlevio.mihao.phonenum;

/**
 * @Description: 选号弹窗筛选项，带副标题和描述
 */
public class DetailFilterItem extends NumberChoice {
    public String description;
    public String subtitle;

    /**
     * Creates the item unselected.
     */
    public DetailFilterItem(String number, String subtitle, String description) {
        this(number, subtitle, description, false);
    }

    public DetailFilterItem(String number, String subtitle, String description, boolean selected) {
        super(number, selected);
        this.subtitle = subtitle == null ? "" : subtitle;
        this.description = description == null ? "" : description;
    }
}
