/*
 * Holds type, title and showSort strings and a list of MarkItemListItem entries that starts empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class MarkItem
{
    public String type = "";
    public String title = "";
    public String showSort = "";
    public List<MarkItemListItem> markItemList = new ArrayList<>();
}
