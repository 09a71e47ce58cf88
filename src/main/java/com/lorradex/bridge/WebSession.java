/*
 * Operations on one web page session: sending messages, answering with results and data, reading
 * page state, reloading, and getting the session's handle.
 */
package com.lorradex.bridge;

import org.json.JSONObject;

public interface WebSession {
	void sendMessage(String msgId, JSONObject data);
	void respond(boolean sync, ResultInfo result);
	void respondWithData(boolean sync, ResultInfo result, JSONObject data);
	boolean isReady();
	boolean isVisible();
	String getPageUrl();
	int getTabIndex();
	void reload();
	com.lorradex.session.SessionHandle getHandle();
	String getTitle();
	String getUserAgent();
	String getReferrer();
	String getState();
}
