/*
 * Order record with id, status, flow, creation date and price, all kept as strings.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHBanKcardInfo implements Serializable{
public String orderId;
public String orderStatus;
public String flow;
public String orderCreatedDate;

public String orderPrice;
}
