/*
 * Throws a ClassCastException whenever the given object is non-null; null passes silently.
 */
package com.alibaba.sdk.android.feedback;

public abstract class AssertUtil {

    public static void throwIfNonNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

}
