/*
 * Holds plain route paths for the order list, drug order detail and service pack order detail
 * screens.
 */
package com.bellalia.router.helper;

final class HelperPaths {
	public static final String ActivityOrderList = "/activity/OrderListActivity";
	public static final String ActivityDrugOrderDetail = "/activity/DrugOrderDetailActivity";
	public static final String ActivityServicePackOrderDetail = "/activity/ServicePackOrderDetailActivity";
}
