/*
 * Pairs a user combo summary with a combo configuration; both start as null.
 */
package com.evlevio.mihao.communication.response.model;

public class GrComboInfo {
	public GrComboInfoUserComboInfo userComboInfo = null;
	public GrComboInfoComboConfig comboConfig = null;
}
