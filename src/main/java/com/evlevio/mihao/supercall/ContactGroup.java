/*
 * Keeps a list of panels and one selected panel that is taken out of that list, so the list holds
 * only the choices not currently picked. Selecting a panel first puts the previous one back at the
 * index it came from, then removes the new one; getDisplayItems rebuilds the full ordered list for
 * display.
 */
package com.evlevio.mihao.supercall;

import java.util.ArrayList;

public class ContactGroup {

	private ArrayList<Panel> items;
	private Panel selected;
	private PopupPanel popup;
	private Integer icon;
	/**
	 * Index the selected panel had in items, used to put it back there.
	 */
	private int selectedIndex;
	private boolean arrowVisible = false;

	public ContactGroup(ArrayList<Panel> items) {
		super();
		this.items = items;
		// The list must not be empty; its first panel starts out selected, and the list passed in
		// is changed in place from here on.
		setSelected(this.items.get(0));
	}

	// 获取用于显示的选项
	public ArrayList<Panel> getDisplayItems() {
		ArrayList<Panel> ret = new ArrayList<Panel>();
		ret.addAll(items);
		if (selected != null && !items.contains(selected)) {
			ret.add(selectedIndex, selected);
		}
		return ret;
	}
	
	public ArrayList<Panel> getItems() {
		return items;
	}

	public Panel getSelected() {
		return selected;
	}

	public void setSelected(Panel selected) {
		if (items != null ) {
			if (this.selected != null && !items.contains(this.selected)) {
				items.add(selectedIndex, this.selected);
			}
			// Example: items [A,B,C] with A selected are [B,C]; selecting C puts A back at 0
			// giving [A,B,C], sets selectedIndex to 2 and leaves [A,B].
			selectedIndex = items.indexOf(selected);
			items.remove(selected);
		}
		this.selected = selected;
	}

	public PopupPanel getPopup() {
		return popup;
	}

	public void setPopup(PopupPanel popup) {
		this.popup = popup;
	}

	public Integer getIcon() {
		return icon;
	}

	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	public boolean isArrowVisible() {
		return arrowVisible;
	}

	public void setArrowVisible(boolean arrowVisible) {
		this.arrowVisible = arrowVisible;
	}
	
	
}
