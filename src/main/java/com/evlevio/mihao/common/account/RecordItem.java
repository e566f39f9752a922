/*
 * Holds one record's title, summary, timestamp and enabled and visible flags as a mutable bean
 * with plain getters and setters. Nothing is validated, so the strings stay null, the timestamp
 * zero and both flags false until a setter is called.
 */
package com.evlevio.mihao.common.account;

public class RecordItem {
    private String title;
    private String summary;
    private long timestamp;
    private boolean enabled;
    private boolean visible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
