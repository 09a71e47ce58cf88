/*
 * Callback that receives one report with its action, timing, result, data and device.
 */
package com.lorradex.bridge;

import org.json.JSONObject;

public interface DetailedReportCallback {
	void onReportDetailed(String action, boolean sync, long timestamp, ResultInfo result, JSONObject data, DeviceInfo device);
}
