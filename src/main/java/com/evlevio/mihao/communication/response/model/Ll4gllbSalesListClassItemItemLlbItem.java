/*
 * Holds one sales offer as strings and turns its volume and voice fields into display text.
 * getPkgInfo formats llbSize and can prefix a label chosen by llbType. getSpeechInfo builds
 * minutes text from yyLong, with a label chosen by yyType. getAllPackageInfo joins the two with a
 * plus sign and drops the voice part when it is empty.
 */
package com.evlevio.mihao.communication.response.model;

import android.text.TextUtils;

import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;

public class Ll4gllbSalesListClassItemItemLlbItem
{
    public String salesProdId = "";// 资费的ID
    public String salesProdName = "";// 资费名称
    public String llbImgUrl = "";// 显示的图片地址
    public String llbSize = "";// 流量
    public String llbType = "";// 流量类型 1:国内流量 2：省内流量 3：本地流量
    public String yyType = "";// 语音类型 1:国内语音 2：省内语音 3：本地语音
    public String yyLong = "";// 通话时长
    public String llbCycle = "";// 生效周期
    public String llbPrice = "";// 流量价格
    public String llbUnitPrice = "";// 流量单价
    public String disInfo1 = "";// 优惠信息
    public String disInfo2 = "";// 优惠信息
    public String llbDetail = "";// 流量套餐描述
    public String effTime = "";// 有效期
    public String invTime = "";// 失效时间
    public String showSort = "";// 排序
    public String isDefault = "";
    public String needValidation = "";

    public String getPkgInfo(boolean hasType)
    {
        // Fallback used when llbSize does not parse as a number or formatting throws. For example,
        // "abc" stays as "abcMB".
        String textllbSize = llbSize + "MB";
        try
        {
            PkgDataFlowInfo pkgDataFlowInfo = DataFlowFormatter.formatByteFlow(Double.parseDouble(llbSize), DataFlowFormatter.unitMB);
            textllbSize = StringUtils.formatNumber(pkgDataFlowInfo.value) + pkgDataFlowInfo.unit;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        String desc = "";
        // Codes other than 1, 2 or 3 leave the label empty, so only the size is returned even when
        // hasType is true.
        if(llbType.equals("1"))
            desc = "国内流量";
        if(llbType.equals("2"))
            desc = "省内流量";
        if(llbType.equals("3"))
            desc = "本地流量";

        return  (hasType ? desc : "") + textllbSize;
    }

    public String getSpeechInfo(boolean hasType)
    {
        String result = "";
        // Empty, null or "0" minutes yield an empty string, which getAllPackageInfo treats as
        // having no voice part.
        if(!TextUtils.isEmpty(yyLong) && !yyLong.equals("0"))
        {
            String  desc = "";

            result = yyLong+"分钟";
            if(yyType.equals("1"))
                desc = "国内语音";
            if(yyType.equals("2"))
                desc = "省内语音";
            if(yyType.equals("3"))
                desc = "本地语音";

            // For example, yyLong "100" with hasType false gives "100" followed by the minutes
            // suffix, with no label.
            result = (hasType ? desc : "")+result;
        }

        return result;
    }

    public String getAllPackageInfo(boolean hasType)
    {
        String pkgDesc = getPkgInfo(hasType);

        String speechDesc = getSpeechInfo(hasType);

        if (!TextUtils.isEmpty(speechDesc))
        {
            return pkgDesc + "+" + speechDesc;
        }
        else
            return pkgDesc;
    }
}
