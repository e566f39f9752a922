package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 销售品的预存款项
 */
@SuppressWarnings("serial")
public class QryBdSalesComInfoYckItem implements Serializable {
}
