/*
 * Outcome of an operation: level, kind, tags, message and detail.
 */
package com.lorradex.bridge;

import java.util.List;

public interface ResultInfo {
	int getLevel();
	int getKind();
	List<String> getTags();
	String getMessage();
	String getDetail();
}
