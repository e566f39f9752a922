/*
 * Holds a string value with a selected flag, false unless set through the two-argument constructor
 * or setSelected.
 */
package com.evlevio.mihao.supercall;

public class DialSelection {

	private String value;
	
	private boolean selected = false;

	public DialSelection() {
		
	}
	public DialSelection(String value,boolean selected) {
		this.value = value;
		this.selected = selected;
	}
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
