// Stand-in for AndroidX RenderScript's Element: the pixel layout; only four unsigned bytes per pixel (ARGB_8888) exists here.
package androidx.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
