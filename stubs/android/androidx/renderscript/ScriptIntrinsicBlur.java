// Stand-in for AndroidX RenderScript's ScriptIntrinsicBlur: a separable Gaussian blur over ARGB pixels in plain Java.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here; the library throws unless it is U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /** Radius in pixels, more than 0 and at most 25. */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            // Throws IllegalArgumentException here; the library throws RSIllegalArgumentException,
            // which is not an IllegalArgumentException.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Lets go of the input. */
    public void destroy() {
        // Only drops the input here; the library's destroy frees the script's native object.
        this.input = null;
    }

    /** Blurs the input into out (same size): a horizontal pass, then a vertical one, edges clamped. */
    public void forEach(Allocation out) {
        if (input == null || out.width != input.width || out.height != input.height) {
            throw new IllegalArgumentException("Input missing or of another size than the output.");
        }
        float[] kernel = kernel(radius);
        int w = input.width;
        int h = input.height;
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, kernel, true);
        pass(tmp, out.pixels, w, h, kernel, false);
    }

    /** Normalised Gaussian weights for offsets -r..r, sigma growing with the radius. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] k = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** One 1-D pass, across the rows or down the columns. */
    private static void pass(int[] src, int[] dst, int w, int h, float[] k, boolean across) {
        int r = k.length / 2;
        int length = across ? w : h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pos = across ? x : y;
                float a = 0f, red = 0f, g = 0f, b = 0f;
                for (int i = -r; i <= r; i++) {
                    int p = Math.min(length - 1, Math.max(0, pos + i));
                    int c = across ? src[y * w + p] : src[p * w + x];
                    float f = k[i + r];
                    a += f * (c >>> 24);
                    red += f * ((c >> 16) & 0xFF);
                    g += f * ((c >> 8) & 0xFF);
                    b += f * (c & 0xFF);
                }
                dst[y * w + x] = (clamp(a) << 24) | (clamp(red) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
