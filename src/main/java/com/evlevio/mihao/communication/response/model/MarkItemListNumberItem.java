/*
 * A MarkItemListItem describing one phone-number entry with location and pricing strings; all
 * strings start empty.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.communication.ApiConfig;

public class MarkItemListNumberItem  extends  MarkItemListItem
{
    public String id = "";// ID
    public String salesProdId = "";// 销售品ID
    public String phoneNumber = "";// 号码
    public String prepayMent = "";// 预存
    public String minAmount = "";// 金额门槛
    public String tipText = "";// 号码提示信息
    public String province = "";
    public String city = "";
    public String provinceCode = "";
    public String cityCode = "";
    public String specialOffers = "";// 优惠类型

    /**
     * Unlike the string fields, the channel type starts as null, so readers must check it before
     * use.
     */
    public ApiConfig.ChannelType typeId = null;
}
