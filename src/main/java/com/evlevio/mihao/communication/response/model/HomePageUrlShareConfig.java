/*
 * Holds share settings (a string, title, link and image), all starting as "".
 */
package com.evlevio.mihao.communication.response.model;

public class HomePageUrlShareConfig {
	public String comString;
	public String shareTitle;
	public String shareLink;
	public String shareImg;
	
	public HomePageUrlShareConfig(){
		comString="";
		shareTitle="";
		shareLink="";
		shareImg="";
	}
}
