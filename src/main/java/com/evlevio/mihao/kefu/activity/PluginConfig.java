/*
 * Serializable holder of a label and UserParams, with a fixed plugin package name.
 */
package com.evlevio.mihao.kefu.activity;

import java.io.Serializable;

public class PluginConfig
  implements Serializable
{
  public final String packageName = "com.hgsurfing.kefu";
  public String label;
  public UserParams params;
}
