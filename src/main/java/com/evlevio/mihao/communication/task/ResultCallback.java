/*
 * Listener interface whose onSucc and onFail each receive an untyped response object.
 */
package com.evlevio.mihao.communication.task;

public abstract interface ResultCallback
{
  public abstract void onFail(Object response);

  public abstract void onSucc(Object response);
}
