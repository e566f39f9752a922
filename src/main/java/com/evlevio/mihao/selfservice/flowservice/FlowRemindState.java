/*
 * Holds the fields of one flow-reminder query result as public strings. FlowService keeps the
 * current instance in a static field, and FlowNotifier reads its url.
 */
package com.evlevio.mihao.selfservice.flowservice;

import com.evlevio.mihao.communication.response.QryFlowRemindStateInfoResponse;

public class FlowRemindState {
	public String queryResult;
	public String remindContent;
	public String url;
	public String remindTime;
	public String tcnFlow;
	public String tcnUsedFlow;
	public String llbFlow;
	public String llbUsedFlow;
	public String llkFlow;
	public String llkUsedFlow;

	/**
	 * Copies every field from the response once; FlowService later overwrites the fields in place
	 * instead of building a new object.
	 */
	public FlowRemindState(QryFlowRemindStateInfoResponse response) {
		this.queryResult = response.getQryResult();
		this.remindContent = response.getRemindContent();
		this.url = response.getUrl();
		this.remindTime = response.getRemindTime();
		this.tcnFlow = response.getTcnFlow();
		this.tcnUsedFlow = response.getTcnUsedFlow();
		this.llbFlow = response.getLlbFlow();
		this.llbUsedFlow = response.getLlbUsedFlow();
		this.llkFlow = response.getLlkFlow();
		this.llkUsedFlow = response.getLlkUsedFlow();
	}
}
