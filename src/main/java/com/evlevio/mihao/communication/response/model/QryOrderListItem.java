package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 订单中的商品项
 */
@SuppressWarnings("serial")
public class QryOrderListItem implements Serializable {
}
