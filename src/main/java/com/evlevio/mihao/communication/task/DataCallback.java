/*
 * Callback interface whose one method receives an untyped data object.
 */
package com.evlevio.mihao.communication.task;

public abstract interface DataCallback
{
  public abstract void onData(Object data);
}
