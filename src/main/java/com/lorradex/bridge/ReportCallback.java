/*
 * Callback that receives a report's action, sync flag, device and result.
 */
package com.lorradex.bridge;

public interface ReportCallback {
	void onReport(String action, boolean sync, DeviceInfo device, ResultInfo result);
}
