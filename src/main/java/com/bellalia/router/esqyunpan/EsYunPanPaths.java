/*
 * Holds the plain route path for the resource chooser screen.
 */
package com.bellalia.router.esqyunpan;

final class EsYunPanPaths {
	public static final String ActivityChooseResourceActivity = "/activity/ChooseResourceActivity";
}
