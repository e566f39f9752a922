/*
 * Parses the gift section of an order-creation response from a DOM node list into gift entry
 * objects. queryGift reads the first node and finds three groups of gift-info elements by tag
 * name. It turns each group into a list through queryGiftInfos and stores each list both on its
 * public field and on the gift holder. It then appends all three lists to one combined display
 * list, which it returns.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.CreateOrderGRGift;
import com.evlevio.mihao.communication.response.model.CreateOrderGRGiftInfos;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 创建订单公共类
 * 
 * 
 */
public class CreateOrderGRResponseGift{
	
	/**
	 * Holder that receives the three per-group lists on each queryGift call; its list fields are
	 * replaced on each call, not merged.
	 */
	public CreateOrderGRGift gift = new CreateOrderGRGift();

	public CreateOrderGRGiftInfos salesProdGiftInfo = null;
	public CreateOrderGRGiftInfos numberGiftInfo = null;
	public CreateOrderGRGiftInfos prodInstGiftInfo = null;
	
	/**
	 * Combined list that queryGift returns; it is never cleared, so each call appends its entries
	 * after those of earlier calls.
	 */
	public List<CreateOrderGRGiftInfos> showGfitInfos = new ArrayList<CreateOrderGRGiftInfos>();
	
	public List<CreateOrderGRGiftInfos> salesProdGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
	public List<CreateOrderGRGiftInfos> numberGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
	public List<CreateOrderGRGiftInfos> prodInstGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
	
	/**
	 * Only the first node of gifts is read and any later nodes are ignored. The returned list is
	 * the same object as showGfitInfos, so the caller and this instance share it.
	 */
	public List<CreateOrderGRGiftInfos> queryGift( NodeList gifts){
		Element gift = (Element) gifts.item(0);
		
		
		// getElementsByTagName matches descendants at any depth, so a group tag nested inside
		// another element of the gift is picked up too.
		NodeList salesProdGiftInfosNodes= gift.getElementsByTagName("SalesProdGiftInfos");
		NodeList numberGiftInfosNodes= gift.getElementsByTagName("NumberGiftInfos");
		NodeList prodInstGiftInfosNodes= gift.getElementsByTagName("ProdInstGiftInfos");
		
		
		salesProdGiftInfos = queryGiftInfos(salesProdGiftInfosNodes);
		numberGiftInfos = queryGiftInfos(numberGiftInfosNodes);
		prodInstGiftInfos = queryGiftInfos(prodInstGiftInfosNodes);
		
		this.gift.salesProdGiftInfos = salesProdGiftInfos;
		this.gift.prodInstGiftInfos = prodInstGiftInfos;
		this.gift.numberGiftInfos = numberGiftInfos;
		
		// The combined order is sales-product gifts, then product-instance gifts, then number
		// gifts, which differs from the order in which the groups are parsed.
		showGfitInfos.addAll(salesProdGiftInfos);
		showGfitInfos.addAll(prodInstGiftInfos);
		showGfitInfos.addAll(numberGiftInfos);
		return showGfitInfos;
	}
	
	
	/**
	 * Walks four levels: each group element, its element children as gift entries, their element
	 * children, and, inside any child named Detail, the element fields copied as strings.
	 * Non-element nodes such as whitespace text are skipped at every level. A null list gives null
	 * and an empty one gives an empty list.
	 */
	private List<CreateOrderGRGiftInfos>  queryGiftInfos( NodeList info){
		List<CreateOrderGRGiftInfos> infos = new ArrayList<CreateOrderGRGiftInfos>();
		
		if(info == null){
			infos  = null;
		}else{

			try{
				for(int i=0;i<info.getLength();i++){
					if(info.item(i).getNodeType()==Node.ELEMENT_NODE){
						Element singleInfo = (Element) info.item(i);
						NodeList singleInfoNodeList = singleInfo.getChildNodes();
						for(int k=0;k<singleInfoNodeList.getLength();k++){
							if(singleInfoNodeList.item(k).getNodeType()==Node.ELEMENT_NODE){
								Element singleInfoDetailsParent = (Element) singleInfoNodeList.item(k);
								NodeList singleInfoDetailsNodeList = singleInfoDetailsParent.getChildNodes();
								// One info object per gift entry; fields absent from its Detail
								// keep their initial values.
								CreateOrderGRGiftInfos addinfo = new CreateOrderGRGiftInfos();
								for(int g=0;g<singleInfoDetailsNodeList.getLength();g++){
									if(singleInfoDetailsNodeList.item(g).getNodeType()==Node.ELEMENT_NODE){
										Element singleInfoDetail =  (Element) singleInfoDetailsNodeList.item(g);
										
										
										if(singleInfoDetail.getNodeType()==Node.ELEMENT_NODE){
											if("Detail".equals(singleInfoDetail.getNodeName())){

												NodeList detailChildNodes = singleInfoDetail.getChildNodes();
												
												for(int b=0;b<detailChildNodes.getLength();b++){
													if(detailChildNodes.item(b).getNodeType()==Node.ELEMENT_NODE){
														Element detailChild = (Element) detailChildNodes.item(b);
														Node firstNode = detailChild.getFirstChild();
														// Only the first child's value is read, so text
														// split across several nodes keeps just the first
														// piece. An empty field element has no first child
														// and is skipped. If a Detail repeats a tag, the
														// last value wins.
														if (detailChild.getNodeType() == Node.ELEMENT_NODE	&& firstNode != null) {
															if ("Id".equals(detailChild.getNodeName())) {
																addinfo.id = firstNode.getNodeValue();
																Logger.debug("Request", "Id:"+firstNode.getNodeValue());
															} else if ("Count".equals(detailChild.getNodeName())) {
																addinfo.count = firstNode.getNodeValue();
																Logger.debug("Request", "Count:"+firstNode.getNodeValue());
															} else if ("IdType".equals(detailChild.getNodeName())) {
																addinfo.idType = firstNode.getNodeValue();
																Logger.debug("Request", "IdType:"+firstNode.getNodeValue());
															} else if ("Name".equals(detailChild.getNodeName())) {
																addinfo.name = firstNode.getNodeValue();
																Logger.debug("Request", "Name:"+firstNode.getNodeValue());
															}else if ("Code".equals(detailChild.getNodeName())) {
																addinfo.code = firstNode.getNodeValue();
																Logger.debug("Request", "Code:"+firstNode.getNodeValue());
															}else if ("OfferType".equals(detailChild.getNodeName())) {
																addinfo.offerType = firstNode.getNodeValue();
																Logger.debug("Request", "OfferType:"+firstNode.getNodeValue());
															}else if ("IconUrl".equals(detailChild.getNodeName())) {
																addinfo.iconUrl = firstNode.getNodeValue();
																Logger.debug("Request", "IconUrl:"+firstNode.getNodeValue());
															}else if ("MarketPrice".equals(detailChild.getNodeName())) {
																addinfo.marketPrice = firstNode.getNodeValue();
																Logger.debug("Request", "MarketPrice:"+firstNode.getNodeValue());
															}else if ("IsMain".equals(detailChild.getNodeName())) {
																addinfo.isMain = firstNode.getNodeValue();
																Logger.debug("Request", "IsMain:"+firstNode.getNodeValue());
															}else if ("OpCode".equals(detailChild.getNodeName())) {
																addinfo.opCode = firstNode.getNodeValue();
																Logger.debug("Request", "OpCode:"+firstNode.getNodeValue());
															}else if ("RealPrice".equals(detailChild.getNodeName())) {
																addinfo.realPrice = firstNode.getNodeValue();
																Logger.debug("Request", "RealPrice:"+firstNode.getNodeValue());
															}
														}
													}
												}
											}
										}
										// added once per element child, so the same object may appear more than once
										infos.add(addinfo);
									}
								}
							}
						}
					}
				}
			}catch(Exception e){
				// Any exception stops the walk, but the list built so far is still returned, so
				// the result can be partial.
				e.printStackTrace();
			}
		}
		return infos;
	}
	
	
}
