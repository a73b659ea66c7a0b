/*
 * Base callback whose hooks all return false unless a subclass overrides the ones it handles.
 */
package com.bellalia.common.toolbox;

import com.bellalia.common.json.EmptyResult;

public class OnCommonRequestListener {

	@Deprecated
	public boolean onTokenErr() {
		return false;
	}

	@Deprecated
	public boolean onUpdateVersionErr(String url) {
		return false;
	}

	public boolean onResult(EmptyResult result){
		return false;
	}

}
