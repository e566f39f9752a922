/*
 * Mutable holder for a Runnable; the no-argument constructor leaves action null.
 */
package com.evlevio.mihao.promotion;

public class RunnableHolder {
	public Runnable action;

	public RunnableHolder() {
	}

	public RunnableHolder(Runnable action) {
		super();
		this.action = action;
	}

}
