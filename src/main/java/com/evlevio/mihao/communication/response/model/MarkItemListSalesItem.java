package com.evlevio.mihao.communication.response.model;

/**
 * Sales product entry shown inside a MarkItem list. Fields default to "".
 */
public class MarkItemListSalesItem extends  MarkItemListItem {
    public String id = "";//ID
    public String salesProdId = "";//销售品ID
    public String salesProdName = "";//销售品名称
    public String price = "";//销售品价格
    public String icon = "";//图标URL
    public String numbers = "";//号码资源数量
    public String titleShort = "";//简短描述
    public String titleLong = "";//详细描述
    public String salesProdType = "";//销售品类型

}
