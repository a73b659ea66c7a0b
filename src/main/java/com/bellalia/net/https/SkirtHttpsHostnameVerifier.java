/*
 * Delegates every hostname check to the default HttpsURLConnection verifier captured when this
 * class loaded.
 */
package com.bellalia.net.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SkirtHttpsHostnameVerifier implements HostnameVerifier {

	/**
	 * Read once at class initialisation; later changes to the default verifier do not reach this
	 * field.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
