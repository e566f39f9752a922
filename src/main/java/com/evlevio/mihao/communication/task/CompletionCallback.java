/*
 * Callback interface with a single no-argument onComplete hook.
 */
package com.evlevio.mihao.communication.task;

public abstract interface CompletionCallback
{
  public abstract void onComplete();
}
