/*
 * Mutable record of one operation's outcome. It holds name, description, value, url, text, hint,
 * subtitle, detail, tag and count strings, the selected and enabled flags, and a ResultStatus.
 * Getters and setters pass values straight through with no checks. Defaults differ by field: name,
 * description, value, url and tag start null; text, hint, subtitle and detail start empty; count
 * starts as "0"; both flags start false; status stays null until set.
 */
package com.evlevio.mihao.communication.result;

public class OperationResult {
	private String name = null;
	private String description = null;
	private String value = null;
	private String url = null;
	private boolean selected = false;
	private String text="";
	private String hint="";
	private String subtitle="";
	private String detail="";
	private boolean enabled= false;
	private String tag= null;
	/**
	 * Kept as a string, so callers parse it before arithmetic; the "0" default still parses as a
	 * number before any set.
	 */
	private String count="0";
	
	private ResultStatus status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ResultStatus getStatus() {
		return status;
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}
}
