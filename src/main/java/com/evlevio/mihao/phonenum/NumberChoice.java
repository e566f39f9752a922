/*
 * Pairs a number string with a selected flag, both as public mutable fields.
 */
package com.evlevio.mihao.phonenum;

public class NumberChoice
{
    public NumberChoice(String num, boolean selected)
    {
        this.number = num;
        this.selected = selected;
    }

    public String number;
    public boolean selected;

}
