/*
 * Wraps one side of the bridge in an object that is both a SessionHandle and a raw Function.
 * Whichever field is non-null shows which constructor built it, and the other field stays null.
 */
package com.lorradex.session;

import java.util.function.Function;

/**
 * Carries a SessionHandle across the bridge: built on a handle it is the Function the far side
 * receives; built on that Function it stands for the handle. SessionHandle has no methods, so
 * apply() has no call to forward and returns null.
 */
public class SessionHandleProxy implements SessionHandle, Function {
    // Each constructor sets only one.
    public volatile SessionHandle target;
    public volatile Function function;

    public SessionHandleProxy(SessionHandle target) {
        this.target = target;
    }

    public SessionHandleProxy(Function function) {
        this.function = function;
    }

    @Override
    public Object apply(Object arg0) {
        // Returns null for any argument, including null, and reads neither field.
        return null;
    }
}
