/*
 * Holds one menu entry: a type code, its text and an icon. Only the icon can change after
 * construction; the no-argument constructor gives type -1 with null text and icon.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.graphics.drawable.Drawable;

public class MenuItem2 {
    private Drawable icon;
    private String text;
    private int type = -1;
    private boolean checked;

    public MenuItem2(int type, String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
        this.type = type;
    }

    public MenuItem2() {
        this(-1, null, null);
    }

    public String getText() {
        return text;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int  getType() { return type; }

    public boolean isChecked() {
        return checked;
    }
}
