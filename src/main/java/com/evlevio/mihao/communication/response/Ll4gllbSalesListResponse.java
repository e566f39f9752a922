/*
 * Turns a sales-list XML reply into one recommendation block and a list of categories, where each
 * category holds sub-items and each sub-item holds its own product entries. parseXML first passes
 * the whole text to parsePublicXML for the common header. Only when that returns true does it
 * parse the same text again into a DOM and walk it. LlbYouLike elements fill the single
 * recommendation object, and each ClassItem element becomes a Ll4gllbSalesListClassItem appended
 * to classItems. A failure in either stage sets the result code to "002" with a parse-failure
 * description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItemLlbItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListLlbYouLike;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ll4gllbSalesListResponse extends Response{
	/**
	 * Created up front so it is never null; every LlbYouLike element overwrites its fields in
	 * place, so with several such elements the last one's values remain.
	 */
	public Ll4gllbSalesListLlbYouLike ll4gllbSalesListLlbYouLike=new Ll4gllbSalesListLlbYouLike();
	/**
	 * Only appended to and never cleared, so parsing a second reply with the same instance adds
	 * its categories after the first reply's.
	 */
	public List<Ll4gllbSalesListClassItem> classItems=new ArrayList<Ll4gllbSalesListClassItem>();
	@Override
	public boolean parseXML(String xml) {
		boolean result=false;
		try {
			result=parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if(result){
			try{
				// The text is parsed a second time here; any exception from this point on lands in
				// the catch below, which marks failure but still lets the method return the header
				// result.
				Element rootNode=getDocument(xml).getDocumentElement();
				// getElementsByTagName matches descendants at any depth, not only direct children
				// of the root.
				NodeList nodeLlbYouLike=rootNode.getElementsByTagName("LlbYouLike");
				for(int i=0;i<nodeLlbYouLike.getLength();i++){
					Element elementTemp=(Element)nodeLlbYouLike.item(i);
					ll4gllbSalesListLlbYouLike.recomTip=this.getNodeValue(elementTemp, "RecomTip");
					ll4gllbSalesListLlbYouLike.recomImgUrl=this.getNodeValue(elementTemp, "RecomImgUrl");
					
					Ll4gllbSalesListClassItemItemLlbItem salesList=null;
					NodeList nodeLlbItems=elementTemp.getElementsByTagName("LlbItem");
					for(int j=0;j<nodeLlbItems.getLength();j++){
						salesList=new Ll4gllbSalesListClassItemItemLlbItem();
						Element elementLlbItem=(Element)nodeLlbItems.item(j);
						salesList.salesProdId=this.getNodeValue(elementLlbItem, "SalesProdId");
						salesList.salesProdName=this.getNodeValue(elementLlbItem, "SalesProdName");
						salesList.llbImgUrl=this.getNodeValue(elementLlbItem, "LlbImgUrl");
						salesList.llbSize=this.getNodeValue(elementLlbItem, "LlbSize");
						salesList.llbType=this.getNodeValue(elementLlbItem, "LlbType");
						salesList.yyType=this.getNodeValue(elementLlbItem, "YyType");
						salesList.yyLong=this.getNodeValue(elementLlbItem, "YyLong");
						salesList.llbCycle=this.getNodeValue(elementLlbItem, "LlbCycle");
						salesList.llbPrice=this.getNodeValue(elementLlbItem, "LlbPrice");
						salesList.llbUnitPrice=this.getNodeValue(elementLlbItem, "LlbUnitPrice");
						salesList.disInfo1=this.getNodeValue(elementLlbItem, "DisInfo1");
						salesList.disInfo2=this.getNodeValue(elementLlbItem, "DisInfo2");
						salesList.llbDetail=this.getNodeValue(elementLlbItem, "LlbDetail");
						salesList.effTime=this.getNodeValue(elementLlbItem, "EffTime");
						salesList.invTime=this.getNodeValue(elementLlbItem, "InvTime");
						salesList.showSort=this.getNodeValue(elementLlbItem, "ShowSort");
						salesList.isDefault=this.getNodeValue(elementLlbItem, "IsDefault");
						
					}
					// Each LlbItem builds a fresh object, but only the one from the last iteration
					// reaches the field, and with no LlbItem the field becomes null; with three
					// LlbItems, the first two are built and dropped.
					ll4gllbSalesListLlbYouLike.ll4gllbSalesListLlbYouLikeLlbItem=salesList;
				}
				// ClassItem elements are also matched at any depth below the root and are appended
				// in document order.
				NodeList nodeItems=rootNode.getElementsByTagName("ClassItem");
				for(int i=0;i<nodeItems.getLength();i++){
					Element elementItem=(Element)nodeItems.item(i);
					Ll4gllbSalesListClassItem item=new Ll4gllbSalesListClassItem();
					item.type=this.getNodeValue(elementItem,"Type");
					item.title=this.getNodeValue(elementItem,"Title");
					item.showSort=this.getNodeValue(elementItem,"ShowSort");
					List<Ll4gllbSalesListClassItemItem> classItemItems=new ArrayList<Ll4gllbSalesListClassItemItem>();
					Ll4gllbSalesListClassItemItem itemItem=null;
					Element elementItemItem=null;
					// Items is looked up among all descendants of this ClassItem, while the Item
					// entries inside it are taken from its direct children only.
					NodeList nodeItemItems=elementItem.getElementsByTagName("Items");//当下这层的节点列表
					for(int j=0;j<nodeItemItems.getLength();j++){
						elementItemItem=(Element)nodeItemItems.item(j);//当下这层的第j个节点
						NodeList childNodes=elementItemItem.getChildNodes();//当下这层的第j个节点的孩子节点数组
						for(int k=0;k<childNodes.getLength();k++){
							// getChildNodes also returns text nodes, such as whitespace between
							// tags, so only element children named Item are read.
							if(childNodes.item(k).getNodeType()==Node.ELEMENT_NODE){
								Element childElementItemItem=(Element)childNodes.item(k);//当下这层的第j个节点的第k个孩子节点
								if(childElementItemItem.getNodeType()==Node.ELEMENT_NODE&&"Item".equals(childElementItemItem.getNodeName())){
									itemItem=new Ll4gllbSalesListClassItemItem();
									itemItem.iconUrl=this.getNodeValue(childElementItemItem,"IconUrl");
									itemItem.bigIconUrl=this.getNodeValue(childElementItemItem,"BigIconUrl");
									itemItem.backGroundImage=this.getNodeValue(childElementItemItem,"BackGroundImage");
									itemItem.title=this.getNodeValue(childElementItemItem,"Title");
									itemItem.showSort=this.getNodeValue(childElementItemItem,"ShowSort");
									itemItem.isDefault=this.getNodeValue(childElementItemItem,"IsDefault");
									
									Ll4gllbSalesListClassItemItemLlbItem itemItemLlbItem2=null;//遍历孙子节点获取值start
									// Called on the Item element itself, this returns only Item
									// elements nested beneath it, at any depth, and not the
									// element itself; each one becomes a product entry in document
									// order.
									NodeList itemItemLlbItemNodes=childElementItemItem.getElementsByTagName("Item");
									List<Ll4gllbSalesListClassItemItemLlbItem> list=new ArrayList<Ll4gllbSalesListClassItemItemLlbItem>();
									for(int l=0;l<itemItemLlbItemNodes.getLength();l++){
										Element itemItemLlbItemElement=(Element)itemItemLlbItemNodes.item(l);
										itemItemLlbItem2=new Ll4gllbSalesListClassItemItemLlbItem();
										itemItemLlbItem2.salesProdId=this.getNodeValue(itemItemLlbItemElement, "SalesProdId");
										itemItemLlbItem2.salesProdName=this.getNodeValue(itemItemLlbItemElement, "SalesProdName");
										itemItemLlbItem2.llbImgUrl=this.getNodeValue(itemItemLlbItemElement, "LlbImgUrl");
										itemItemLlbItem2.llbSize=this.getNodeValue(itemItemLlbItemElement, "LlbSize");
										itemItemLlbItem2.llbType=this.getNodeValue(itemItemLlbItemElement, "LlbType");
										itemItemLlbItem2.yyType=this.getNodeValue(itemItemLlbItemElement, "YyType");
										itemItemLlbItem2.yyLong=this.getNodeValue(itemItemLlbItemElement, "YyLong");
										itemItemLlbItem2.llbCycle=this.getNodeValue(itemItemLlbItemElement, "LlbCycle");
										itemItemLlbItem2.llbPrice=this.getNodeValue(itemItemLlbItemElement, "LlbPrice");
										itemItemLlbItem2.llbUnitPrice=this.getNodeValue(itemItemLlbItemElement, "LlbUnitPrice");
										itemItemLlbItem2.disInfo1=this.getNodeValue(itemItemLlbItemElement, "DisInfo1");
										itemItemLlbItem2.disInfo2=this.getNodeValue(itemItemLlbItemElement, "DisInfo2");
										itemItemLlbItem2.llbDetail=this.getNodeValue(itemItemLlbItemElement, "LlbDetail");
										itemItemLlbItem2.effTime=this.getNodeValue(itemItemLlbItemElement, "EffTime");
										itemItemLlbItem2.invTime=this.getNodeValue(itemItemLlbItemElement, "InvTime");
										itemItemLlbItem2.showSort=this.getNodeValue(itemItemLlbItemElement, "ShowSort");
										itemItemLlbItem2.isDefault=this.getNodeValue(itemItemLlbItemElement, "IsDefault");
										itemItemLlbItem2.needValidation=this.getNodeValue(itemItemLlbItemElement, "NeedValidation");
										list.add(itemItemLlbItem2);
									}
									// An Item with no nested Item still gets an empty list rather
									// than null.
									itemItem.llbItems=list;
									classItemItems.add(itemItem);
								}
							}
						}
					}
					// Every category gets a list, which is empty when it has no Items or no Item
					// children.
					item.classItemItems=classItemItems;
					classItems.add(item);
				}
			// Success is set only for a result code of exactly "0000", read after parsePublicXML
			// has run; any other code leaves the success flag as it was.
			if(this.getResultCode().equals("0000"))
				this.setIsSuccess(true);
			}catch(Exception e){
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}
		// Returns what parsePublicXML reported, so a reply whose header parsed but whose body
		// failed returns true while the success flag is false and the code is "002".
		return result;
	}
	
	
	
	@Override
	public String toString() {
		return "Ll4gllbSalesListResponse [ll4gllbSalesListLlbYouLike="
				+ ll4gllbSalesListLlbYouLike + ", classItems=" + classItems
				+ "]";
	}
}
