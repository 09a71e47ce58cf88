package statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The app's status-bar and navigation-bar styling, handed on to ImmersionBar.
 */
public class StatusBar {
    private final ImmersionBar bar;

    private StatusBar(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBar with(Activity activity) {
        return new StatusBar(activity);
    }

    public StatusBar statusBarDarkFont(boolean darkFont) {
        bar.statusBarDarkFont(darkFont);
        return this;
    }

    public StatusBar transparentStatusBar() {
        bar.transparentStatusBar();
        return this;
    }

    public StatusBar statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public StatusBar navigationBarColor(int colorRes) {
        bar.navigationBarColor(colorRes);
        return this;
    }

    public StatusBar navigationBarDarkFont(boolean darkFont) {
        bar.navigationBarDarkIcon(darkFont);
        return this;
    }

    public StatusBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public void init() {
        bar.init();
    }

    /**
     * ImmersionBar releases an activity's bar by itself when the activity is destroyed.
     */
    public void destroy() {
    }

    public StatusBar fullScreen(boolean fullScreen) {
        bar.fullScreen(fullScreen);
        return this;
    }
}
