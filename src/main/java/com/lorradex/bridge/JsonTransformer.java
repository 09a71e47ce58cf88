/*
 * Maps one JSON object to another.
 */
package com.lorradex.bridge;

import org.json.JSONObject;

public interface JsonTransformer {
	JSONObject transform(JSONObject data);
}
