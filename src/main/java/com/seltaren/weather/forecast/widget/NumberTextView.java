/*
 * A TextView that replaces its typeface with a font loaded from the app's assets.
 */
package com.seltaren.weather.forecast.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class NumberTextView extends TextView {

    public NumberTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    /**
     * Both constructors call this, so the font applies whether the view is built in code or from
     * XML.
     */
    public final void applyFont(Context context) {
        String fontName = "fonts/number.otf"; // 字体
        AssetManager assets = context.getResources().getAssets();
        Typeface typeface = Typeface.createFromAsset(assets, fontName);
        this.setTypeface(typeface);
    }
}
