package com.lorradex.session;

/**
 * Handle of a web session, passed across the bridge by SessionHandleProxy.
 */
public interface SessionHandle {
}
