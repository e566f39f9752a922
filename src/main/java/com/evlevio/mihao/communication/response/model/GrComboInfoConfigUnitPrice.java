package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of price tiers. The list starts empty rather than null, so it can be iterated at
 * once.
 */
public class GrComboInfoConfigUnitPrice {
	public List<GrComboInfoConfigUnitPriceItem> unitPriceList = new ArrayList<GrComboInfoConfigUnitPriceItem>();
}
