/*
 * String settings for sharing a package, each starting as an empty string.
 */
package com.evlevio.mihao.communication.response.model;

public class Tc4gPackageShareConfig {

	public String shareTitle = "";
	public String shareLink= "";
	public String shareImg = "";
	public String comString = "";
}
