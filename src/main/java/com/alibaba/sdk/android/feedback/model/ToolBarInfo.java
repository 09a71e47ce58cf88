package com.alibaba.sdk.android.feedback.model;

/**
 * Title bar settings sent by the page's setToolBar call. The flags are "true", "false" or "" (not
 * given); colours are CSS-style strings such as "#ffffff".
 */
public class ToolBarInfo {

    public final String title;

    public final String canGoBack;

    public final String backCallback;

    public final String hasRightButton;

    public final String rightButtonContent;

    public final String rightButtonCallback;

    public final String navColor;

    public final String navBackgroundColor;

    public ToolBarInfo(String title, String canGoBack, String backCallback, String hasRightButton,
                       String rightButtonContent, String rightButtonCallback, String navColor,
                       String navBackgroundColor) {
        this.title = title;
        this.canGoBack = canGoBack;
        this.backCallback = backCallback;
        this.hasRightButton = hasRightButton;
        this.rightButtonContent = rightButtonContent;
        this.rightButtonCallback = rightButtonCallback;
        this.navColor = navColor;
        this.navBackgroundColor = navBackgroundColor;
    }
}
