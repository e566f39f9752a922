package com.evlevio.mihao.communication.response.model;

/**
 * 订单中的商品项
 */
public class QryOrderInfoItem {
}
