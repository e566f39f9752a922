package com.evlevio.mihao.phonenum;

/**
 * 城市信息：城市/省份编码和名称，以及用于检索和分组的拼音。
 */
public class AreaInfo
{
	private String pinyinCode = "";
	private String pinyin = "";
	private String pinyinShort = "";
	private String firstChar = "";
	private String cityCode = "";
	private String provCode = "";
	private String cityName = "";
	private String provName = "";
	private String haobaiCode = "";
	private String SIDCode = "";
	/** 分组标题，如"定位城市"、"热门城市"；为空时按首字母分组 */
	private String sortKey = "";
	private String pinyinSyllableFlags = "";
	private String pinyinInitials = "";

	public AreaInfo()
	{
	}

	public AreaInfo(String pinyinCode, String pinyin, String pinyinShort, String firstChar, String cityCode,
			String provCode, String cityName, String provName, String haobaiCode, String SIDCode)
	{
		this.pinyinCode = pinyinCode;
		this.pinyin = pinyin;
		this.pinyinShort = pinyinShort;
		this.firstChar = firstChar;
		this.cityCode = cityCode;
		this.provCode = provCode;
		this.cityName = cityName;
		this.provName = provName;
		this.haobaiCode = haobaiCode;
		this.SIDCode = SIDCode;
	}

	/** 列表中显示的名称 */
	public String getName()
	{
		return cityName;
	}

	/** 列表中显示的编码 */
	public String getNumber()
	{
		return cityCode;
	}

	public String getSectionKey()
	{
		return sortKey == null || sortKey.length() == 0 ? firstChar : sortKey;
	}

	public String getPinyin()
	{
		return pinyin;
	}

	public void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public String getPinyinShort()
	{
		return pinyinShort;
	}

	public String getFirstChar()
	{
		return firstChar;
	}

	public String getCityCode()
	{
		return cityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	public String getProvCode()
	{
		return provCode;
	}

	public void setProvCode(String provCode)
	{
		this.provCode = provCode;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getProvName()
	{
		return provName;
	}

	public void setProvName(String provName)
	{
		this.provName = provName;
	}

	public String getSortKey()
	{
		return getSectionKey();
	}

	public void setSortKey(String sortKey)
	{
		this.sortKey = sortKey;
	}

	public String getPinyinSyllableFlags()
	{
		return pinyinSyllableFlags;
	}

	public void setPinyinSyllableFlags(String pinyinSyllableFlags)
	{
		this.pinyinSyllableFlags = pinyinSyllableFlags;
	}

	public String getPinyinInitials()
	{
		return pinyinInitials;
	}

	public void setPinyinInitials(String pinyinInitials)
	{
		this.pinyinInitials = pinyinInitials;
	}
}
