/*
 * Base of the reply payloads in this package, holding the result code, description and attach
 * strings. toString quotes all three; a null field prints as 'null'.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class RetData implements Serializable {
  public String resultCode;
  public String resultDesc;
  public String attach;

  @Override
  public String toString() {
    return "RetData{" +
            "resultCode='" + resultCode + '\'' +
            ", resultDesc='" + resultDesc + '\'' +
            ", attach='" + attach + '\'' +
            '}';
  }
}
