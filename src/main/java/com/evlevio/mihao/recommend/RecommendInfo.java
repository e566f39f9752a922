/*
 * Mutable data holder for one recommendation entry; tip starts empty and errorMsg starts null.
 */
package com.evlevio.mihao.recommend;

public class RecommendInfo {
    public String title;
    public String content;
    public String linkUrl;
    public String buttonText;
    public boolean isShown = false;
    public boolean isChecked = false;
    public String tip = "";
    public String errorMsg = null;
}
