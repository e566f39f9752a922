/*
 * Wraps one MHPayment2Info under items; its item list holds the entries.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQryPayment2Data implements Serializable{
  public MHPayment2Info items;
}
