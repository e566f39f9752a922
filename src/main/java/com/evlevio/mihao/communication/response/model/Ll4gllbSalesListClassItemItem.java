/*
 * Middle level of the sales-list tree: it sits in Ll4gllbSalesListClassItem.classItemItems and
 * holds image URLs, labels and its own llbItems list, which starts empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class Ll4gllbSalesListClassItemItem
{
    public String iconUrl = "";
    public String bigIconUrl = "";
    public String backGroundImage = "";
    public String title = "";
    public String showSort = "";
    public String isDefault = "";
    public List<Ll4gllbSalesListClassItemItemLlbItem> llbItems = new ArrayList<>();
}
