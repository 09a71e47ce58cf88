/*
 * Read-only description of a device: identity, OS level, cores and ABIs.
 */
package com.lorradex.bridge;

import java.util.List;

public interface DeviceInfo {
	String getModel();
	String getBrand();
	String getDeviceId();
	String getManufacturer();
	String getOsVersion();
	int getCoreCount();
	int getApiLevel();
	List<Object> getAbis();
}
