/*
 * Serializable bundle of sharing parameters whose string fields all start empty while shareProp
 * starts at 1, so an untouched field is never null.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

public class ShareToPlatData implements Serializable{

	public String link = "";
	public String linkType = "";
	public String shareRichText = "";
	//分享活动标题
	public String shareTitle = "";
	//分享图标
	public String shareImage = "";
	public String shareIntro = "";
	//分享url
	public String shareLink = "";
	//分享方式
    public String shareType = "";
    //属性
    public int shareProp = 1;
	
}
