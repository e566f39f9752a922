/*
 * Three outcomes, SUCC, FAIL and SKIP, stored in OperationResult's status field.
 */
package com.evlevio.mihao.communication.result;

public enum ResultStatus {
	SUCC, FAIL, SKIP
}
