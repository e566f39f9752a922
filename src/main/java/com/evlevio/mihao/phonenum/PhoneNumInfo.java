/*
 * Holds one phone number offer: the number, its location and carrier, prepaid amount and monthly
 * fee, a channel category, and a favorite flag that the adapters toggle. It implements
 * Serializable, so instances can be put into Intent extras or Bundles. Area and operator codes
 * arrive as strings but are stored as ints, which are passed with the number to
 * StringUtils.formatPhoneNum.
 */
package com.evlevio.mihao.phonenum;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.ChannelType;

import java.io.Serializable;

/**
 * 指定号码信息及详情
 */
public class PhoneNumInfo implements Serializable
{
    /**
     * Kept as text, as prepaid is; no number parsing happens here.
     */
    public String getMonthlyMinFee()
    {
        return monthlyMinFee;
    }

    public void setMonthlyMinFee(String monthlyMinFee)
    {
        this.monthlyMinFee = monthlyMinFee;
    }

    // 号码：电话号码
    private String phoneNum = null;
    // 归属地-省份
    private String province = null;
    // 标签
    private String tag = null;
    // 归属地-城市
    private String city = null;
    // 运营商
    private String carrier = null;
    // 预存，单位：元
    private String prepaid = null;
    // 描述
    private String desc = null;
    // 排序
    private int rank = -1;
    // 区号
    private int areaCode = 0;
    // 运营商
    private int operatorCode = 0;
    // 是否收藏
    private boolean favorite = false;
    // 类型
    private ChannelType category = ChannelType.TOP;
    // 月最低消费
    private String monthlyMinFee;

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCarrier()
    {
        return carrier;
    }

    public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }

    /**
     * Never returns null: a desc that StringUtils.isEmpty rejects comes back as an empty string.
     */
    public String getDesc()
    {
        return StringUtils.isEmpty(desc) ? "" : desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getPrepaid()
    {
        return prepaid;
    }

    public void setPrepaid(String prepaid)
    {
        this.prepaid = prepaid;
    }

    /**
     * Only the flag; the adapters also call FavoritePhoneNumActivity add or remove to keep that
     * list in step.
     */
    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    /**
     * Defaults to TOP; DoublePhoneNumAdapter.getIconRes needs a non-null value here.
     */
    public ChannelType getCategory()
    {
        return category;
    }

    public void setCategory(ChannelType category)
    {
        this.category = category;
    }

    public int getAreaCode()
    {
        return areaCode;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Parses the text into an int; null or non-numeric input is logged and stored as 0. Leading
     * zeros are lost, so "0755" becomes 755.
     */
    public void setAreaCode(String areaCode)
    {
        try
        {
            this.areaCode = Integer.valueOf(areaCode);
        } catch (Exception e)
        {
            e.printStackTrace();
            this.areaCode = 0;
        }
    }

    public int getOperatorCode()
    {
        return operatorCode;
    }

    /**
     * Parses like setAreaCode: "abc" or null yields 0.
     */
    public void setOperatorCode(String operatorCode)
    {
        try
        {
            this.operatorCode = Integer.valueOf(operatorCode);
        } catch (Exception e)
        {
            e.printStackTrace();
            this.operatorCode = 0;
        }
    }
}
