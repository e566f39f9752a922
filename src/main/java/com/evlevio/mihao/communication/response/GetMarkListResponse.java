/*
 * Builds a list of MarkItem groups from a response, each with a type, a title, a sort value and a
 * list of entries read from its nested Item elements. The kind of entry depends on the group's
 * type. Type "2" produces sales-product entries, type "1" produces phone-number entries whose
 * TypeId getTypeId turns into an ApiConfig.ChannelType, and any other type leaves the group's list
 * empty. The header goes through parsePublicXML first, and a failure in either stage sets code
 * "002" with the fixed failure description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.model.MarkItem;
import com.evlevio.mihao.communication.response.model.MarkItemListItem;
import com.evlevio.mihao.communication.response.model.MarkItemListNumberItem;
import com.evlevio.mihao.communication.response.model.MarkItemListSalesItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 获取物品列表的返回列表
 */

public class GetMarkListResponse extends Response {

    /**
     * Starts as an empty list and is swapped for a fresh one when the body is parsed, so groups
     * from an earlier call do not accumulate.
     */
    public List<MarkItem> dataLists = new ArrayList<MarkItem>();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evlevio.mihao.communication.response.Response#parseXML(java.lang.String
     * )
     */
    @Override
    public boolean parseXML(String xml) {
        boolean resultState = false;
        try {
            resultState = parsePublicXML(xml);
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            return false;
        }
        if (resultState) {
            try {
                Document document = getDocument(xml);
                Element element = document.getDocumentElement();
                dataLists = new ArrayList<MarkItem>();
                // MarkItem elements are found at any depth, and each one becomes a group, in
                // document order.
                NodeList markItemNList = element
                        .getElementsByTagName("MarkItem");
                for (int k = 0; k < markItemNList.getLength(); k++) {
                    MarkItem markItem = new MarkItem();
                    Element dataElement = (Element) markItemNList.item(k);
                    markItem.type = getNodeValue(dataElement, "Type");
                    markItem.title = getNodeValue(dataElement, "Title");
                    markItem.showSort = getNodeValue(dataElement, "ShowSort");
                    List<MarkItemListItem> markItemList = new ArrayList<MarkItemListItem>();
                    // This search covers all Item descendants of the group, so an Item nested
                    // deeper inside the group is also read as an entry.
                    NodeList markItemListNodeList = dataElement
                            .getElementsByTagName("Item");
                    for (int i = 0; i < markItemListNodeList.getLength(); i++) {
                        Element itemNode = (Element) markItemListNodeList
                                .item(i);
                        // The type is tested per group, so all entries in one group's list are of
                        // a single kind. For example, a group with Type "1" and three Item
                        // children gets three phone-number entries, while Type "3" gives an empty
                        // list that is still added.
                        if (markItem.type.equals("2")) {
                            MarkItemListSalesItem markItemListSalesItem = new MarkItemListSalesItem();
                            markItemListSalesItem.id = getNodeValue(itemNode,
                                    "Id");
                            markItemListSalesItem.salesProdId = getNodeValue(
                                    itemNode, "SalesProdId");
                            markItemListSalesItem.salesProdName = getNodeValue(
                                    itemNode, "SalesProdName");
                            markItemListSalesItem.price = getNodeValue(
                                    itemNode, "Price");
                            markItemListSalesItem.icon = getNodeValue(itemNode,
                                    "Icon");
                            markItemListSalesItem.numbers = getNodeValue(
                                    itemNode, "Numbers");
                            markItemListSalesItem.titleShort = getNodeValue(
                                    itemNode, "TitleShort");
                            markItemListSalesItem.titleLong = getNodeValue(
                                    itemNode, "TitleLong");
                            markItemListSalesItem.salesProdType = getNodeValue(
                                    itemNode, "SalesProdType");
                            markItemList.add(markItemListSalesItem);
                        } else if (markItem.type.equals("1")) {
                            MarkItemListNumberItem markItemListNumberItem = new MarkItemListNumberItem();
                            markItemListNumberItem.id = getNodeValue(itemNode,
                                    "Id");
                            markItemListNumberItem.salesProdId = getNodeValue(
                                    itemNode, "SalesProdId");
                            markItemListNumberItem.phoneNumber = getNodeValue(
                                    itemNode, "PhoneNumber");
                            markItemListNumberItem.prepayMent = getNodeValue(
                                    itemNode, "PrepayMent");
                            markItemListNumberItem.minAmount = getNodeValue(
                                    itemNode, "MinAmount");
                            markItemListNumberItem.tipText = getNodeValue(
                                    itemNode, "TipText");
                            markItemListNumberItem.province = getNodeValue(
                                    itemNode, "Province");
                            markItemListNumberItem.city = getNodeValue(
                                    itemNode, "City");
                            markItemListNumberItem.provinceCode = getNodeValue(
                                    itemNode, "ProvinceCode");
                            markItemListNumberItem.cityCode = getNodeValue(
                                    itemNode, "CityCode");
                            markItemListNumberItem.specialOffers = getNodeValue(
                                    itemNode, "SpecialOffers");
                            // The raw TypeId text is mapped to a ChannelType rather than stored as
                            // a string, so unrecognised values become OTHER.
                            markItemListNumberItem.typeId = getTypeId(getNodeValue(
                                    itemNode, "TypeId"));
                            markItemList.add(markItemListNumberItem);
                        }
                    }
                    // The group is attached and added even when no entries were built.
                    markItem.markItemList = markItemList;

                    dataLists.add(markItem);
                }

                // Success is flagged only for code "0000"; for other codes the parsed groups
                // remain but the success flag is untouched.
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                // If one group fails, the groups already added stay in dataLists while the
                // response is marked failed.
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
                e.printStackTrace();
            }
        }

        return resultState;
    }

    /**
     * 通过频道的字符串转化为自定义的内部所认识的频道，无法识别时为 OTHER
     */
    private ApiConfig.ChannelType getTypeId(String channeltypeString) {
        // OTHER is the starting value, so an empty input, or one that matches none of the five
        // constants compared below, falls through to it.
        ApiConfig.ChannelType channeltype = ApiConfig.ChannelType.OTHER;
        if (!StringUtils.isEmpty(channeltypeString)) {
            // Each comparison is an exact, case-sensitive match against the constant's toString.
            // For example, input equal to ChannelType.LOVE.toString() yields LOVE, while a string
            // that differs only in letter case yields OTHER.
            if (channeltypeString.equals(ApiConfig.ChannelType.OTHER.toString()))
                channeltype = ApiConfig.ChannelType.OTHER;
            else if (channeltypeString.equals(ApiConfig.ChannelType.TOP.toString()))
                channeltype = ApiConfig.ChannelType.TOP;
            else if (channeltypeString.equals(ApiConfig.ChannelType.LOVE.toString()))
                channeltype = ApiConfig.ChannelType.LOVE;
            else if (channeltypeString.equals(ApiConfig.ChannelType.BUSINESS.toString()))
                channeltype = ApiConfig.ChannelType.BUSINESS;
            else if (channeltypeString.equals(ApiConfig.ChannelType.FREE.toString()))
                channeltype = ApiConfig.ChannelType.FREE;
        }
        return channeltype;

    }

    @Override
    public String toString() {
        return "GetMarkListResponse [dataLists=" + dataLists + "]";
    }

}
