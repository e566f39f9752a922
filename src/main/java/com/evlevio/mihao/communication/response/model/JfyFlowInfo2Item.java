/*
 * Groups a name and a type with a list of detail rows; details starts as an empty, mutable
 * ArrayList.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class JfyFlowInfo2Item
{
    public String name = "";
    public String type = "";
    public List<JfyFlowInfo2DetailItem> details = new ArrayList<>();
}
