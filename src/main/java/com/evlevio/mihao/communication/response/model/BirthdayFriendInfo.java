/*
 * Serializable group of birthday records under one title. The items list starts empty, so callers
 * can add to it directly.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BirthdayFriendInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String title;
	public ArrayList<BrQryFriendItem> items = new ArrayList<BrQryFriendItem>();
}
