/*
 * One-method callback interface whose clicked takes no arguments and returns nothing.
 */
package com.evlevio.mihao.xiaohao.mihao;

public interface ClickInterface {
	public void clicked();
}
