// Stand-in for qiushui's BlurredView: a plain view so layouts holding it can be inflated.
package com.qiushui.blurredview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlurredView extends View {

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
