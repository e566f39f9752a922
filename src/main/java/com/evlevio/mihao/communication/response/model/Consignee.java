package com.evlevio.mihao.communication.response.model;

/**
 * 订单收货人
 */
public class Consignee {
}
