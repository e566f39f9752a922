package com.evlevio.mihao.communication.response;

import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 平台接口响应基类<br />
 * The reply is either JSON ({"headerInfos":{code,reason},"responseData":{resultCode,resultDesc,attach,data}})
 * or XML (&lt;Response&gt;&lt;HeaderInfos&gt;&lt;Code/&gt;&lt;Reason/&gt;&lt;/HeaderInfos&gt;&lt;ResponseData&gt;
 * &lt;ResultCode/&gt;&lt;ResultDesc/&gt;&lt;Attach/&gt;&lt;Data/&gt;&lt;/ResponseData&gt;&lt;/Response&gt;).
 * Result code "0000" is success, "001" no or unreadable reply, "002" a reply that could not be parsed.
 */
public abstract class Response implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 成功 */
	private static final String CODE_SUCCESS = "0000";

	/** 无响应 */
	private static final String CODE_NO_RESPONSE = "001";

	/** 解析失败 */
	private static final String CODE_PARSE_ERROR = "002";

	private boolean isSuccess = false;

	private String resultCode = "";

	private String resultDesc = "";

	private String attach = "";

	/**
	 * 解析响应报文
	 */
	public abstract boolean parseXML(String reply);

	/**
	 * Reads the header and result part of a JSON or XML reply. Returns true only when the header
	 * code is "0000"; the result code and description then come from responseData. Otherwise they
	 * come from the header, or are "001" for an empty reply and "002" for an unreadable one.
	 * isSuccess is set false here and never true.
	 */
	protected boolean parsePublicXML(String reply)
	{
		setIsSuccess(false);
		if (reply == null || reply.trim().length() == 0)
		{
			setResultCode(CODE_NO_RESPONSE);
			setResultDesc("网络异常,请重试");
			return false;
		}
		String code;
		String reason;
		String bodyCode;
		String bodyDesc;
		String bodyAttach;
		try
		{
			String text = reply.trim();
			if (text.startsWith("{"))
			{
				JSONObject root = new JSONObject(text);
				JSONObject header = root.optJSONObject("headerInfos");
				JSONObject body = root.optJSONObject("responseData");
				code = header == null ? "" : header.optString("code");
				reason = header == null ? "" : header.optString("reason");
				bodyCode = body == null ? "" : body.optString("resultCode");
				bodyDesc = body == null ? "" : body.optString("resultDesc");
				bodyAttach = body == null ? "" : body.optString("attach");
			}
			else
			{
				Element root = getDocument(text).getDocumentElement();
				Element header = getChild(root, "HeaderInfos");
				Element body = getChild(root, "ResponseData");
				code = getChildText(header, "Code");
				reason = getChildText(header, "Reason");
				bodyCode = getChildText(body, "ResultCode");
				bodyDesc = getChildText(body, "ResultDesc");
				bodyAttach = getChildText(body, "Attach");
			}
		}
		catch (Exception e)
		{
			setResultCode(CODE_PARSE_ERROR);
			setResultDesc("解析失败");
			return false;
		}
		if (!CODE_SUCCESS.equals(code))
		{
			setResultCode(code.length() == 0 ? CODE_PARSE_ERROR : code);
			setResultDesc(reason);
			return false;
		}
		setResultCode(bodyCode.length() == 0 ? code : bodyCode);
		setResultDesc(bodyCode.length() == 0 ? reason : bodyDesc);
		setAttach(bodyAttach);
		return true;
	}

	/**
	 * 将XML字符串解析为DOM文档
	 */
	protected Document getDocument(String xml)
	{
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Report a broken reply only through the exception, not on stderr.
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Text of the first element named tag below element, or "" if there is none.
	 */
	protected String getNodeValue(Element element, String tag)
	{
		NodeList nodes = element.getElementsByTagName(tag);
		if (nodes.getLength() == 0)
		{
			return "";
		}
		return nodes.item(0).getTextContent().trim();
	}

	private Element getChild(Element parent, String tag)
	{
		if (parent == null)
		{
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName()))
			{
				return (Element) node;
			}
		}
		return null;
	}

	private String getChildText(Element parent, String tag)
	{
		Element child = getChild(parent, tag);
		return child == null ? "" : child.getTextContent().trim();
	}

	public boolean isSuccess()
	{
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	public String getResultDesc()
	{
		return resultDesc;
	}

	public void setResultDesc(String resultDesc)
	{
		this.resultDesc = resultDesc;
	}

	public void setAttach(String attach)
	{
		this.attach = attach;
	}
}
