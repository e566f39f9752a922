/*
 * Holds type, name, icon and totalPoint strings, all defaulting to empty.
 */
package com.evlevio.mihao.communication.response.model;

public class MyHdIncomeCategoryItem
{
    public String type = "";
    public String name = "";
    public String icon = "";
    public String totalPoint = "";
}
