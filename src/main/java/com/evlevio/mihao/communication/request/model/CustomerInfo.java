/*
 * Carries customer identity, contact and picture-id fields and renders them as JSON rather than
 * XML. toString builds a new Gson on each call and, since the created object is always a Gson,
 * always serializes through the instrumentation wrapper.
 */
package com.evlevio.mihao.communication.request.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;

/**
 * 客户信息<CustomerInfo>
 */
public class CustomerInfo  implements Serializable
{
	/**
	 * 用户名称
	 */
	public String cust_Name;
	/**
	 * 身份证或港澳台通行证/护照号码 
	 */
	public String idcardno;
	/**
	 * 联系电话
	 */
	public String phone_Number;
	
	public String cust_Affress;
	
	public String frontPicId;
	
	public String backPicId;
	
	public String handPicId;
	
	/**
	 * toString方法
	 * 
	 * @return String
	 */
	public String toString()
	{
		Gson gson = new GsonBuilder().create();
		// Gson leaves out null fields by default, so fields that were never set are absent from
		// the JSON rather than written as null.
		return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
	}
}
