package com.evlevio.mihao.communication.response.model;

public class RecommendAwardsInfo 
{
	public String Id = "";//ID 
	public String DownloadDate = "";//日期
	public String ActType = "";//积分 
	/**
	 * Kept as the strings "1" or "2", not as numbers.
	 */
	public String AwardType = "";//奖品类型 1.话费、2.彩豆
	public String Award = "";//描述
	public String AwardQua = "";//数量 
	public String Worth = "";//价值	
}
