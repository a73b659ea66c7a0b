/*
 * Raw-typed handler whose getResultCode builds a new empty list on each call.
 */
package com.bellalia.net.response;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginInvalidHandle extends GlobalResponseHandle {

	public List<Integer> getResultCode() {
		return new ArrayList<Integer>();
	}

}
