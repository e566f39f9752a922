/*
 * Pairs a tip and an image URL with one recommended offer item, which stays null until assigned.
 */
package com.evlevio.mihao.communication.response.model;

public class Ll4gllbSalesListLlbYouLike
{
    public String recomTip = "";
    public String recomImgUrl = "";
    public Ll4gllbSalesListClassItemItemLlbItem ll4gllbSalesListLlbYouLikeLlbItem = null;
}
