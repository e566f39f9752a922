/*
 * Holds type, title and showSort strings plus a list of Ll4gllbSalesListClassItemItem entries that
 * starts empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class Ll4gllbSalesListClassItem
{
    public String type = "";
    public String title = "";
    public String showSort = "";
    public List<Ll4gllbSalesListClassItemItem> classItemItems = new ArrayList<>();
}
