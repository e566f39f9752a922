package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.GetShoppingCartItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取购物车(收藏)列表的response
 */
public class GetShoppingCartResponse extends Response {

    /** 购物车商品列表 */
    public List<GetShoppingCartItem> items = new ArrayList<GetShoppingCartItem>();

    /**
     * Reads every Item into items. Only code "0000" marks success; a body failure sets "002".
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
                Element element = getDocument(xml).getDocumentElement();
                items = new ArrayList<GetShoppingCartItem>();
                NodeList nodeList = element.getElementsByTagName("Item");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element itemElement = (Element) nodeList.item(i);
                    GetShoppingCartItem item = new GetShoppingCartItem();
                    NodeList dataNodeList = itemElement.getChildNodes();
                    for (int z = 0; z < dataNodeList.getLength(); z++) {
                        Node dataNode = dataNodeList.item(z);
                        Node subNode = dataNode.getFirstChild();
                        if (dataNode.getNodeType() == Node.ELEMENT_NODE && subNode != null) {
                            String name = dataNode.getNodeName();
                            if ("Id".equals(name)) {
                                item.id = subNode.getNodeValue();
                            } else if ("UserId".equals(name)) {
                                item.userId = subNode.getNodeValue();
                            } else if ("PhoneNumber".equals(name)) {
                                item.phoneNumber = subNode.getNodeValue();
                            } else if ("ShopId".equals(name)) {
                                item.shopId = subNode.getNodeValue();
                            } else if ("SalesProdId".equals(name)) {
                                item.salesProdId = subNode.getNodeValue();
                            } else if ("SalesProdName".equals(name)) {
                                item.salesProdName = subNode.getNodeValue();
                            } else if ("Icon".equals(name)) {
                                item.icon = subNode.getNodeValue();
                            } else if ("Numbers".equals(name)) {
                                item.numbers = subNode.getNodeValue();
                            } else if ("TitleShort".equals(name)) {
                                item.titleShort = subNode.getNodeValue();
                            } else if ("TitleLong".equals(name)) {
                                item.titleLong = subNode.getNodeValue();
                            } else if ("SalesProdType".equals(name)) {
                                item.salesProdType = subNode.getNodeValue();
                            }
                        }
                    }
                    items.add(item);
                }
                if (getResultCode().equals("0000")) {
                    setIsSuccess(true);
                }
            } catch (Exception e) {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("\u89e3\u6790\u5931\u8d25");
            }
        }
        return resultState;
    }

    @Override
    public String toString() {
        return "GetShoppingCartResponse [items=" + items + "]";
    }
}
