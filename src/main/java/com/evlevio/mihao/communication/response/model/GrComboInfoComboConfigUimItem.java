package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * Holds one UIM option as a code and a name, both defaulting to "".
 */
public class GrComboInfoComboConfigUimItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the value is
	 * left unchanged.
	 */
	private static final long serialVersionUID = -6002115176815203572L;
	public String code = "";
	public String name = "";

}
