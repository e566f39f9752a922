/*
 * Holds an invoice reply. data wraps a single InvoiceInfo under invoiceInfo, which is null when
 * the key is absent.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.InvoiceInfo;

import java.io.Serializable;

public class XHInvoiceResponse extends MHHearderInfo{
  public XHInvoiceResponseData responseData;

  public static class XHInvoiceResponseData extends RetData implements Serializable {
    public XHInvoiceResponseInfo data;
  }

  public static class XHInvoiceResponseInfo implements Serializable {
      public InvoiceInfo invoiceInfo;
  }
}
