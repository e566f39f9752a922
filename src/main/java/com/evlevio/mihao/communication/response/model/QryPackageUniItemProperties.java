/*
 * Holds the descriptive properties of one tariff package as plain strings, one field each for
 * voice, data, SMS, WiFi package, tips, optional-package data and the per-item operability flags.
 * Every accessor only stores or returns its field. Nothing here parses, trims or checks a value,
 * so callers must interpret numbers and flags themselves. Every field starts as an empty string,
 * so an unset property reads as "" rather than null.
 */
package com.evlevio.mihao.communication.response.model;

public class QryPackageUniItemProperties 
{
	private String TS_NAME="";    // 套餐的名称（对应于TC_NAME字段。通常显示为XX元全球通）
	private String TS_YY=""; // 套餐包含的语音（通常显示为XX分钟/月）
	private String TS_CX=""; // 套餐的承诺（通常显示为优惠说明中的文字）
	private String TS_LL=""; // 套餐包含的流量（通常显示为XX MB/月）
	private String TS_DX=""; // 套餐包含的短信条数（通常显示为XX 条/月）
	private String TS_WIFI=""; // 套餐对应的WIFI包的名称
	private String TS_TCWZF=""; // 套餐温馨提示
	/**
	 * Kept as text; nothing here checks that the value is "1" or "2", so any other string is
	 * stored as is.
	 */
	private String TS_YYBD = ""; //通信助理  "1"--默认转移到通信助理开通界面，"2"--弱提示，需要用户手动操作到通信助理的开通界面
	private String TS_JT_MF = "";//集团套餐的免费次数
	/**
	 * A price such as "0.3" stays a string. A caller that computes a cost must parse it, and Float
	 * parsing of the empty default throws NumberFormatException.
	 */
	private String TS_CC_LL = "";//超出流量的资费 /MB，如0.3表示0.3元/MB
	private String TS_BY3 = "";//保留字段
	private String TS_BY4 = "";//保留字段
	private String TS_BY5 = "";//保留字段
	/**
	 * These three optional-package values are text as well, so the count in KXBCOUNT has to be
	 * parsed before any arithmetic.
	 */
	private String KXBID = "";//可选包id
	private String KXBBM = "";//可选包编码
	private String KXBCOUNT = "";//可选包数量
	/**
	 * The 0/1 flags are strings. The empty default matches neither "0" nor "1", so a caller must
	 * decide how to treat an unset flag.
	 */
	private String TC_YY_CANDO = "";//套餐语音是否可操作 0--可操作，1--不可操作
	private String TC_LL_CANDO = "";//套餐流量是否可操作 0--可操作，1--不可操作
	private String TC_DX_CANDO = "";//套餐短信是否可操作 0--可操作，1--不可操作
	private String IS_DEFAULT = "";//默认情况 0--可操作，1--不可操作
	private String TS_HF_BACK = "";//流量套餐返回的弹出框说明

	/**
	 * GJK and TS_SP_YCHF have accessors just like the fields above, and their default is also
	 * empty.
	 */
	private String GJK = "";//国际卡上网价格
	private String TS_SP_YCHF = "";//标准资费详单IOS
	
	public String getTS_HF_BACK() 
	{
		return TS_HF_BACK;
	}

	/**
	 * Like every setter here, it stores the argument unchanged, including null, which then
	 * replaces the empty default.
	 */
	public void setTS_HF_BACK(String tS_HF_BACK) 
	{
		this.TS_HF_BACK = tS_HF_BACK;
	}

	public String getTS_NAME() 
	{
		return TS_NAME;
	}
	
	public void setTS_NAME(String tS_NAME) 
	{
		this.TS_NAME = tS_NAME;
	}
	
	public String getTS_YY() 
	{
		return TS_YY;
	}
	
	public void setTS_YY(String tS_YY) 
	{
		this.TS_YY = tS_YY;
	}
	
	public String getTS_CX() 
	{
		return TS_CX;
	}
	
	public void setTS_CX(String tS_CX) 
	{
		this.TS_CX = tS_CX;
	}
	
	public String getTS_LL() 
	{
		return TS_LL;
	}
	
	public void setTS_LL(String tS_LL) 
	{
		this.TS_LL = tS_LL;
	}
	
	public String getTS_DX() 
	{
		return TS_DX;
	}
	
	public void setTS_DX(String tS_DX) 
	{
		this.TS_DX = tS_DX;
	}
	
	public String getTS_WIFI() 
	{
		return TS_WIFI;
	}
	
	public void setTS_WIFI(String tS_WIFI) 
	{
		this.TS_WIFI = tS_WIFI;
	}
	
	public String getTS_TCWZF() 
	{
		return TS_TCWZF;
	}
	
	public void setTS_TCWZF(String tS_TCWZF) 
	{
		this.TS_TCWZF = tS_TCWZF;
	}
	
	public String getTS_YYBD() 
	{
		return TS_YYBD;
	}
	
	public void setTS_YYBD(String tS_YYBD) 
	{
		this.TS_YYBD = tS_YYBD;
	}
	
	public String getTS_JT_MF() 
	{
		return TS_JT_MF;
	}
	
	public void setTS_JT_MF(String tS_JT_MF) 
	{
		this.TS_JT_MF = tS_JT_MF;
	}
	
	public String getTS_CC_LL() 
	{
		return TS_CC_LL;
	}
	
	public void setTS_CC_LL(String tS_CC_LL) 
	{
		this.TS_CC_LL = tS_CC_LL;
	}
	
	public String getTS_BY3() 
	{
		return TS_BY3;
	}
	
	public void setTS_BY3(String tS_BY3) 
	{
		this.TS_BY3 = tS_BY3;
	}
	
	public String getTS_BY4() 
	{
		return TS_BY4;
	}
	
	public void setTS_BY4(String tS_BY4) 
	{
		this.TS_BY4 = tS_BY4;
	}
	
	public String getTS_BY5() 
	{
		return TS_BY5;
	}
	
	public void setTS_BY5(String tS_BY5) 
	{
		this.TS_BY5 = tS_BY5;
	}
	
	public String getKXBID() 
	{
		return KXBID;
	}
	
	public void setKXBID(String kXBID) 
	{
		this.KXBID = kXBID;
	}
	
	public String getKXBBM() 
	{
		return KXBBM;
	}
	
	public void setKXBBM(String kXBBM) 
	{
		this.KXBBM = kXBBM;
	}

	public String getKXBCOUNT() 
	{
		return KXBCOUNT;
	}
	
	public void setKXBCOUNT(String kXBCOUNT) 
	{
		this.KXBCOUNT = kXBCOUNT;
	}
	
	public String getTC_YY_CANDO() 
	{
		return TC_YY_CANDO;
	}
	
	public void setTC_YY_CANDO(String tC_YY_CANDO) 
	{
		this.TC_YY_CANDO = tC_YY_CANDO;
	}
	
	public String getTC_LL_CANDO() 
	{
		return TC_LL_CANDO;
	}
	
	public void setTC_LL_CANDO(String tC_LL_CANDO) 
	{
		this.TC_LL_CANDO = tC_LL_CANDO;
	}
	
	public String getTC_DX_CANDO() 
	{
		return TC_DX_CANDO;
	}
	
	public void setTC_DX_CANDO(String tC_DX_CANDO) 
	{
		this.TC_DX_CANDO = tC_DX_CANDO;
	}
	
	public String getIS_DEFAULT() 
	{
		return IS_DEFAULT;
	}
	
	public void setIS_DEFAULT(String iS_DEFAULT) 
	{
		this.IS_DEFAULT = iS_DEFAULT;
	}

	public String getGJK() 
	{
		return GJK;
	}

	public void setGJK(String gJK) 
	{
		this.GJK = gJK;
	}
	
	public String getTS_SP_YCHF() 
	{
		return TS_SP_YCHF;
	}
	
	public void setTS_SP_YCHF(String tS_SP_YCHF) 
	{
		this.TS_SP_YCHF = tS_SP_YCHF;
	}
}
