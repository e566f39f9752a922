package com.evlevio.mihao.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad cards shown on the home and broadband pages (MyApplication.skinManager).
 */
public class AdSlots {
	public List<Object> adItems = new ArrayList<Object>();
}
