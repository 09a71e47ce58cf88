// Stand-in for AndroidX RenderScript's RenderScript: the context object; the stand-in scripts run in plain Java.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    /**
     * Ignores the context here; the library creates a native RenderScript context from it.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** No native context stands behind the stand-in, so there is nothing to release here. */
    public void destroy() {
    }
}
