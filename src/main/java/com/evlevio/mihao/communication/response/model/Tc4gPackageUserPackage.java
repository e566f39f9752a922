/*
 * One offer held by the user, with its start and end kept as strings.
 */
package com.evlevio.mihao.communication.response.model;

public class Tc4gPackageUserPackage {

	public String prodOfferName = "";
	public String prodOfferNbr = "";
	public String startDt = "";
	public String endDt = "";
}
