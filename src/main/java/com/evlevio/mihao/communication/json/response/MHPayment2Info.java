/*
 * Holds a list of Payment2Info entries under item; the list is null until assigned.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.Payment2Info;

import java.io.Serializable;
import java.util.List;

public class MHPayment2Info implements Serializable{
	public List<Payment2Info> item;
}
