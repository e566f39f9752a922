package com.evlevio.mihao.communication.response.model;

/**
 * 历史账单类别中的一条费用
 */
public class JfyHisBillDataChargeInfoItem {
}
